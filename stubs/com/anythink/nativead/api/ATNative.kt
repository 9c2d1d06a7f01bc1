// A stand-in for the AnyThink SDK's native ad (see ATSDK.kt): a request loads at once, and the ad
// renders a plain view into its ATNativeAdView.
package com.anythink.nativead.api

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.core.api.notInited
import com.anythink.core.api.plainAdView

interface ATNativeNetworkListener {
    fun onNativeAdLoaded()
    fun onNativeAdLoadFail(adError: AdError?)
}

class ATNativeAdView(context: Context) : FrameLayout(context)

class NativeAd internal constructor() {
    fun renderAdContainer(view: ATNativeAdView, selfRenderView: View?) {
        view.removeAllViews()
        view.addView(plainAdView(view.context, "Native ad", Color.DKGRAY) {},
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Binds the ad's clicks in the real SDK; nothing here reports them. */
    fun prepare(view: ATNativeAdView) {}
}

class ATNative(private val context: Context, placementId: String, private val listener: ATNativeNetworkListener) {
    var nativeAd: NativeAd? = null
        private set

    /**
     * Ignores the extras here; the AnyThink SDK applies them, such as a requested size, to its ad
     * requests.
     */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun makeAdRequest() {
        if (!ATSDK.isInited(context)) return listener.onNativeAdLoadFail(notInited())
        nativeAd = NativeAd()
        listener.onNativeAdLoaded()
    }
}
