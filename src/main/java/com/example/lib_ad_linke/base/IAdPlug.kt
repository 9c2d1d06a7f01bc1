/*
 * Sets out what an ad provider implements so screens can show splash, interstitial and inline feed
 * ads through one interface, each reporting back through its own callback.
 */
package com.example.lib_ad_linke.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.callback.SplashAdCallback

/**
 * 广告插件
 */
interface IAdPlug {
    /**
     * LinKeAdPlug's tests show that ads requested before this call end in onAdError.
     */
    fun init(context: Context)

    fun showSplashAd(context: Context, activity: Activity, adContainer: ViewGroup, width: Int, height: Int, callBack: SplashAdCallback)

    fun showInsertAd(context: Context, activity: Activity, callBack: InsertAdCallback)

    fun showInfoFlowAd(context: Context, activity: Activity, width: Int, height: Int, adLayout: FrameLayout, closeView: View,
                       callback: InfoFlowCallback)
}
