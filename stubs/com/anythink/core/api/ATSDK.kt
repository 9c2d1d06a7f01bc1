// A stand-in for the AnyThink (TopOn) ad SDK, an ad service that is not rebuilt here (see README):
// only what LinKeAdPlug uses. Ads load only for the application that ATSDK.init was given, and an
// ad is a plain labelled view.
package com.anythink.core.api

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

object ATSDK {
    private var app: Context? = null

    /**
     * Ignores appId and appKey here; the AnyThink SDK initializes with them.
     */
    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {
        app = context.applicationContext
    }

    @JvmStatic
    fun setNetworkLogDebug(debug: Boolean) {}

    internal fun isInited(context: Context) = app != null && app === context.applicationContext
}

class ATAdInfo

class AdError(val code: String)

internal fun notInited() = AdError("ATSDK.init has not been called")

internal fun plainAdView(context: Context, label: String, color: Int, onTap: (View) -> Unit): View =
    TextView(context).apply {
        text = label
        setTextColor(Color.WHITE)
        setBackgroundColor(color)
        setOnClickListener(onTap)
    }
