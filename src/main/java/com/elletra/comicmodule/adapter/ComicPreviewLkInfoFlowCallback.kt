package com.elletra.comicmodule.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.lib_ad_linke.callback.InfoFlowCallback

/** A LinKe ad row's callback, handed to LinKeAdPlug.showInfoFlowAd. */
class ComicPreviewLkInfoFlowCallback(
    adFrame: ViewGroup,
    adSign: ConstraintLayout,
    ivClose: View,
    adapter: ComicPreviewAdapter,
    sortStr: String,
    logoAdLayout: View,
    layoutPosition: Int
) : InfoFlowCallback
