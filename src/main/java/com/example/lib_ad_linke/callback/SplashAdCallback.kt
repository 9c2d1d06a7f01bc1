/*
 * Tells the caller when a splash ad fails or is skipped.
 */
package com.example.lib_ad_linke.callback

interface SplashAdCallback {
    fun onAdError()

    fun onAdSkip()
}
