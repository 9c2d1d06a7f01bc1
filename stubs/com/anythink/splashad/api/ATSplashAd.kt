// A stand-in for the AnyThink SDK's splash ad (see ATSDK.kt): loads at once, shows a plain view
// in the container, and a tap on it dismisses it.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.core.api.notInited
import com.anythink.core.api.plainAdView

interface ATSplashAdListener {
    fun onNoAdError(adError: AdError?)
    fun onAdClick(adInfo: ATAdInfo?)
    fun onAdShow(adInfo: ATAdInfo?)
    fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?)
    fun onAdLoadTimeout()
    fun onAdLoaded(isTimeout: Boolean)
}

class ATSplashAdExtraInfo

class ATSplashAd(
    private val context: Context,
    placementId: String,
    private val listener: ATSplashAdListener,
    timeout: Int,
    extra: Map<String, Any>?
) {
    var isAdReady = false
        private set

    /**
     * Loads at once and ignores the timeout here; the AnyThink SDK fetches over the network and
     * can report onAdLoadTimeout.
     */
    fun loadAd() {
        if (!ATSDK.isInited(context)) return listener.onNoAdError(notInited())
        isAdReady = true
        listener.onAdLoaded(false)
    }

    fun show(activity: Activity, container: ViewGroup) {
        isAdReady = false
        val info = ATAdInfo()
        container.addView(plainAdView(activity, "Splash ad", Color.BLUE) {
            container.removeView(it)
            listener.onAdDismiss(info, ATSplashAdExtraInfo())
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listener.onAdShow(info)
    }
}
