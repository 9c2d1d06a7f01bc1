/*
 * Tells the caller when an interstitial ad closes or fails.
 */
package com.example.lib_ad_linke.callback

interface InsertAdCallback {
    fun onAdClose()

    fun onAdError()
}
