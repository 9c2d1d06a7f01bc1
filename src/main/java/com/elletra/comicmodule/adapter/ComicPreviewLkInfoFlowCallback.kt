/*
 * Collapses one LinKe ad row when its ad reports an error.
 */
package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lib_ad_linke.callback.InfoFlowCallback

/** A LinKe ad row's callback: an ad that fails hides the row's frame, sign and close button. */
class ComicPreviewLkInfoFlowCallback(
    private val adFrame: ViewGroup,
    private val adSign: ConstraintLayout,
    private val ivClose: View,
    adapter: ComicPreviewAdapter,
    sortStr: String,
    logoAdLayout: View,
    layoutPosition: Int
) : InfoFlowCallback {
    override fun onAdError() {
        // Only the three views change; unlike the BeiZi close, nothing is reported to the adapter,
        // so its lambdas stay silent.
        adFrame.visibility = View.GONE
        adSign.visibility = View.GONE
        ivClose.visibility = View.GONE
    }
}
