/*
 * Fixed ad positions plus a repeating interval, both passed into the ad placer settings.
 */
package com.evverel.advertisements.natives

data class NativeAdsPositioning(val fixed: List<Int>, val repeatInterval: Int)
