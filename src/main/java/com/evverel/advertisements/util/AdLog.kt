package com.evverel.advertisements.util

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

private const val APPLOVIN_TAG = "AppLoginLogger"
/**
 * This suppression covers only the function directly below, not logWaterfallDataAdLoadFailed.
 */
@Suppress("unused")

// Intentionally a no-op: waterfall logging is disabled.
fun logWaterfallDataAdLoaded(ad: MaxAd) {
}

// Intentionally a no-op: waterfall logging is disabled.
fun logWaterfallDataAdLoadFailed(error: MaxError) {
}
