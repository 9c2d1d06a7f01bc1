/*
 * Wraps the AnyThink SDK to show splash, interstitial and native feed ads, turning SDK listener
 * events into the caller's SplashAdCallback, InsertAdCallback or InfoFlowCallback. One shared
 * instance comes from getInstance, and init starts the SDK with the AdConfig app credentials. Each
 * show method builds an SDK ad object and shows it at once if it is ready; otherwise it starts a
 * load and shows it from the loaded callback. Only the splash ad is kept in a field between calls.
 */
package com.example.lib_ad_linke.linke

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.example.lib_ad_linke.base.IAdPlug
import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.callback.SplashAdCallback
import com.example.lib_ad_linke.config.AdConfig

/**
 * 广告插件
 */
class LinKeAdPlug : IAdPlug {
    /**
     * Holds the most recently built splash ad; because the plugin is a shared instance, the ad
     * persists across showSplashAd calls.
     */
    private var splashAD: ATSplashAd?=null
    /**
     * The first getInstance call creates the plugin under the class lock, with a second null check
     * so two racing callers still get one object; every later call returns that same object.
     */
    companion object{
        private var instance:LinKeAdPlug?=null
        @JvmStatic
        fun getInstance():LinKeAdPlug{
            if (instance==null)
                synchronized(LinKeAdPlug::class.java){
                    if (instance==null)
                        instance=LinKeAdPlug()
                }
            return instance!!
        }
    }

    override fun init(context: Context){
        // Builds a fresh AdConfig for each of the two values it reads.
        ATSDK.init(context, AdConfig().appId, AdConfig().appKey)
        // SDK network debug logging is switched on every time init runs.
        ATSDK.setNetworkLogDebug(true)
    }

        override fun showSplashAd(context: Context,activity:Activity,adContainer: ViewGroup,width: Int, height: Int,callBack:SplashAdCallback) {
            // A splash ad left from an earlier call is shown if ready, and execution still goes on
            // to build a new one and replace the field.
            splashAD?.let {
                if (it.isAdReady) {
                    it.show(activity, adContainer)
                }
            }
        //配置广告位ID，设置广告监听器，设置超时时间
        splashAD=ATSplashAd(context, AdConfig().splash, object :ATSplashAdListener{
            //开屏广告无广告回调
            override fun onNoAdError(adError: AdError?) {
                // No fill and the load timeout below both go to onAdError, so the caller cannot
                // tell them apart.
                callBack.onAdError()
            }
            //开屏广告点击回调
            override fun onAdClick(p0: ATAdInfo?) {}
            //开屏广告展示回调
            override fun onAdShow(p0: ATAdInfo?) {}
            //开屏广告展示结束
            override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
                // Dismissal is reported as onAdSkip whether the user skipped or the ad ran to its
                // end.
                callBack.onAdSkip()
            }
            //开屏广告加载超时回调
            override fun onAdLoadTimeout() {
                callBack.onAdError()
            }
            //开屏广告加载成功回调
            override fun onAdLoaded(p0: Boolean) {
                // Reads the field, not the ad that raised this callback, so it shows whichever
                // splash ad is stored when loading finishes.
                splashAD!!.show(activity, adContainer)
            }
        },5000,null)

        // If the new ad is not ready, loadAd leads either to onAdLoaded, which shows it, or to an
        // error after the 5000 timeout passed above.
        if (splashAD!!.isAdReady) {
            splashAD!!.show(activity, adContainer)
        } else {
            splashAD!!.loadAd()
        }
    }

    /**
     * Each call builds a new ATInterstitial. A load or video error reaches callBack as onAdError.
     */
    override fun showInsertAd(context: Context, activity: Activity,callBack:InsertAdCallback){
        //配置mInterstitialAd
        val interstitial= ATInterstitial(context, AdConfig().insert)
        //设置广告监听
        interstitial.setAdListener(object:ATInterstitialListener{
            //广告资源加载成功的回调
            override fun onInterstitialAdLoaded() {
                //展示广告
                interstitial.show(activity)
            }

            //广告加载失败回调
            override fun onInterstitialAdLoadFail(error: AdError?) {
                callBack.onAdError()
            }
            //广告点击回调
            override fun onInterstitialAdClicked(p0: ATAdInfo?) {}
            //广告展示回调
            override fun onInterstitialAdShow(p0: ATAdInfo?) {}
            //用户关闭广告回调
            override fun onInterstitialAdClose(p0: ATAdInfo?) {
                callBack.onAdClose()
            }

            //展示广告失败
            override fun onInterstitialAdVideoError(error: AdError?) {
                Log.e("log","展示广告错误:${error?.code}")
                callBack.onAdError()
            }

            //广告播放开始
            override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {}
            //广告播放结束
            override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {}
        })
        //判断广告是否已准备好
        if (interstitial.isAdReady) {
            //展示广告
            interstitial.show(activity)
        } else {
            // A successful load reaches onInterstitialAdLoaded, which shows the ad; a failure
            // reaches onAdError instead.
            interstitial.load()
        }
    }

    override fun showInfoFlowAd(context: Context,activity: Activity,width: Int,height: Int,adLayout: FrameLayout, closeView: View,
                       callback:InfoFlowCallback){
        // The listener, built inside the ATNative constructor call, reads nativeAd only once
        // loading finishes, after the ATNative is stored.
        lateinit var nativeAd: ATNative
        // A new ad view is made on every call and filled only after a load succeeds.
        val view = ATNativeAdView(context)
        //创建ATNative对象，参数分别为Context context,广告位ID,Listener监听接口
        nativeAd = ATNative(
            context, AdConfig().infoFLow,
            object : ATNativeNetworkListener {
                //广告加载成功后渲染并加入容器
                override fun onNativeAdLoaded() {
                    // A load that reports success but yields no ad object is sent to onAdError,
                    // and nothing is rendered.
                    val ad = nativeAd.nativeAd ?: return callback.onAdError()
                    ad.renderAdContainer(view, null)
                    ad.prepare(view)
                    // Clearing the container first leaves exactly one ad view in it, even when the
                    // method is called again.
                    adLayout.removeAllViews()
                    adLayout.addView(view, FrameLayout.LayoutParams(width, height))
                }

                override fun onNativeAdLoadFail(adError: AdError?) {
                    callback.onAdError()
                }
            }
        )
        // The requested width and height also go to the SDK as local extras, so the ad is sized
        // for the container it fills.
        val localExtras: MutableMap<String, Any> = HashMap()
        localExtras["key_width"] = width
        localExtras["key_height"] = height
        localExtras["tt_image_height"] = 0
        localExtras["gdtad_height"] = -2
        nativeAd.setLocalExtra(localExtras)
        // The request is made only after the extras are set, so it carries them.
        nativeAd.makeAdRequest()
    }


}
