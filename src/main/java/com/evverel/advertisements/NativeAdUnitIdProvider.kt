/*
 * Maps a native ad placement to its ad unit ID string.
 */
package com.evverel.advertisements

interface NativeAdUnitIdProvider {
    fun getAdUnitId(placement: NativeAdPlacement): String
}
