/*
 * Groups the app id, the app key and one placement id per ad kind: splash, interstitial and
 * info-flow.
 */
package com.example.lib_ad_linke.config

/** The ad app's id and key and its placement ids: placeholders, as no real ids exist here. */
class AdConfig {
    val appId = "linke_app_id"
    val appKey = "linke_app_key"
    val splash = "linke_splash"
    val insert = "linke_insert"
    val infoFLow = "linke_info_flow"
}
