/*
 * Lets an info-flow ad tell its row that it failed.
 */
package com.example.lib_ad_linke.callback

/** The caller's side of an info-flow ad. */
interface InfoFlowCallback {
    fun onAdError()
}
