/*
 * Lets the comic list decide, per row, whether a page view handles touches itself or leaves them
 * to its parent.
 */
package com.elletra.comicmodule.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * A page view that takes touches only while [changeTouchAble] has turned them on; while off,
 * touches pass on to the list.
 */
class BigImageVIew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SubsamplingScaleImageView(context, attrs) {
    private var touchAble = false

    fun changeTouchAble(touchAble: Boolean) {
        this.touchAble = touchAble
    }

    /**
     * With touches off, false is returned without calling super, so no pan, zoom or tap is handled
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = touchAble && super.onTouchEvent(event)
}
