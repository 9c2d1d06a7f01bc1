/*
 * Reads the width from system resources rather than from any activity's context.
 */
package com.elletra.basicmodule.utils

import android.content.res.Resources

object ScreenUtil {
    /** The screen's width in pixels. */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
