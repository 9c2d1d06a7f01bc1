/*
 * Checks LinKeAdPlug against the AnyThink stubs. Each ad kind is shown in a Robolectric activity
 * and tapped where a user would tap, and the callback names collected in calls are compared in
 * order.
 */
package com.example.lib_ad_linke.linke

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.nativead.api.ATNativeAdView
import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.callback.SplashAdCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinKeAdPlugTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The plug is a shared singleton, but the stub SDK counts an init only for the current
     * application. Robolectric makes a new application for each test, so each test starts
     * uninitialized.
     */
    private val plug = LinKeAdPlug.getInstance()
    private val calls = mutableListOf<String>()
    private val splashCallback = object : SplashAdCallback {
        override fun onAdError() { calls += "error" }
        override fun onAdSkip() { calls += "skip" }
    }

    @Test
    fun splashFailsBeforeInitAndIsSkippedAfter() {
        val container = FrameLayout(activity)
        plug.showSplashAd(activity, activity, container, 300, 500, splashCallback)
        assertEquals(listOf("error"), calls)
        assertEquals(0, container.childCount)

        plug.init(activity)
        plug.showSplashAd(activity, activity, container, 300, 500, splashCallback)
        assertEquals(1, container.childCount)
        // The plug reports the splash's dismissal as onAdSkip.
        container.getChildAt(0).performClick()
        assertEquals(listOf("error", "skip"), calls)
        assertEquals(0, container.childCount)
    }

    @Test
    fun interstitialShowsOverTheActivityAndReportsItsClose() {
        plug.init(activity)
        plug.showInsertAd(activity, activity, object : InsertAdCallback {
            override fun onAdClose() { calls += "close" }
            override fun onAdError() { calls += "error" }
        })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The activity was set up with no layout, so the interstitial is the content view's only
        // child.
        assertEquals(1, content.childCount)
        content.getChildAt(0).performClick()
        assertEquals(listOf("close"), calls)
        assertEquals(0, content.childCount)
    }

    @Test
    fun infoFlowRendersOneNativeViewAtTheGivenSize() {
        plug.init(activity)
        val frame = FrameLayout(activity)
        // Showing twice into one frame must still leave one ad, at the requested 300x200 size.
        repeat(2) { plug.showInfoFlowAd(activity, activity, 300, 200, frame, View(activity), object : InfoFlowCallback {
            override fun onAdError() {}
        }) }
        assertEquals(1, frame.childCount)
        val ad = frame.getChildAt(0)
        assertTrue(ad is ATNativeAdView)
        assertEquals(300 to 200, ad.layoutParams.width to ad.layoutParams.height)
    }
}
