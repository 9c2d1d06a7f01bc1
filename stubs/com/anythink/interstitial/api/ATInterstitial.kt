// A stand-in for the AnyThink SDK's interstitial ad (see ATSDK.kt): loads at once, shows a plain
// view over the activity's content, and a tap on it closes it.
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.core.api.notInited
import com.anythink.core.api.plainAdView

interface ATInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFail(error: AdError?)
    fun onInterstitialAdClicked(adInfo: ATAdInfo?)
    fun onInterstitialAdShow(adInfo: ATAdInfo?)
    fun onInterstitialAdClose(adInfo: ATAdInfo?)
    fun onInterstitialAdVideoError(error: AdError?)
    fun onInterstitialAdVideoStart(adInfo: ATAdInfo?)
    fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?)
}

class ATInterstitial(private val context: Context, placementId: String) {
    private var listener: ATInterstitialListener? = null
    var isAdReady = false
        private set

    fun setAdListener(listener: ATInterstitialListener) {
        this.listener = listener
    }

    fun load() {
        // Succeeds or fails at once here; the AnyThink SDK loads over the network and reports
        // through the listener later.
        if (!ATSDK.isInited(context)) return listener?.onInterstitialAdLoadFail(notInited()) ?: Unit
        isAdReady = true
        listener?.onInterstitialAdLoaded()
    }

    fun show(activity: Activity) {
        isAdReady = false
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val info = ATAdInfo()
        content.addView(plainAdView(activity, "Interstitial ad", Color.MAGENTA) {
            content.removeView(it)
            listener?.onInterstitialAdClose(info)
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listener?.onInterstitialAdShow(info)
    }
}
