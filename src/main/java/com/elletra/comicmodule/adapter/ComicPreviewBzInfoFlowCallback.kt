/*
 * Forwards one BeiZi ad row's click and close to the adapter's optional lambdas, passing the order
 * string and position captured at construction.
 */
package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.maxwell.beizi.BeiZiInfoFlowCallback

/**
 * A BeiZi ad row's callback: the ad's click and close reach the adapter, and a close hides the
 * row's frame, sign and close button.
 */
class ComicPreviewBzInfoFlowCallback(
    private val adFrame: ViewGroup,
    private val adSign: ConstraintLayout,
    private val layoutPosition: Int,
    private val ivClose: View,
    private val sortStr: String,
    private val adapter: ComicPreviewAdapter,
    logoAdLayout: View
) : BeiZiInfoFlowCallback {
    override fun onAdClick() {
        adapter.onAdClick?.invoke(sortStr, layoutPosition)
    }

    override fun onAdClose() {
        adFrame.visibility = View.GONE
        adSign.visibility = View.GONE
        ivClose.visibility = View.GONE
        // Runs after the hiding, so the listener sees the row already collapsed; a null lambda
        // skips only the report.
        adapter.onAdCloseClick?.invoke(layoutPosition)
    }
}
