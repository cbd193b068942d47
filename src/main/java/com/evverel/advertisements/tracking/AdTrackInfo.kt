/*
 * Carries the ad unit, network, placement and optional creative id for one tracked ad.
 */
package com.evverel.advertisements.tracking

data class AdTrackInfo(
    val adUnit: String,
    val networkName: String,
    val networkPlacement: String,
    val creativeId: String?
)
