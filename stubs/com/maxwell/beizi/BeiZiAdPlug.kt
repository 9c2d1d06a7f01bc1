// A stand-in for the BeiZi ad plug, an ad service that is not rebuilt here (see README): an info-flow
// ad is a plain view with a close mark.
package com.maxwell.beizi

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

interface BeiZiInfoFlowCallback {
    fun onAdClick()
    fun onAdClose()
}

class BeiZiAdPlug {
    companion object {
        private val instance = BeiZiAdPlug()

        @JvmStatic
        fun getInstance(): BeiZiAdPlug = instance
    }

    /** A [width] or [height] of 0 or less fills the container's width or wraps the ad's height. */
    fun showBigInfoFlowAd(context: Context, container: ViewGroup, width: Int, height: Int, callback: BeiZiInfoFlowCallback) {
        val ad = FrameLayout(context)
        ad.setBackgroundColor(Color.rgb(0, 120, 60))
        ad.setOnClickListener { callback.onAdClick() }
        ad.addView(TextView(context).apply { text = "BeiZi ad"; setTextColor(Color.WHITE) })
        ad.addView(TextView(context).apply {
            text = "×"
            setTextColor(Color.WHITE)
            setOnClickListener {
                container.removeView(ad)
                callback.onAdClose()
            }
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END))
        container.removeAllViews()
        container.addView(ad, if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT,
            if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
