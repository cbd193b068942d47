/*
 * Supplies the ad unit, placement and activity used to build a native ad placer.
 */
package com.evverel.advertisements.natives

import android.app.Activity

interface NativeAdContainer {
    fun getAdUnitId(): String
    fun getActivityForAds(): Activity?
    fun getPlacement(): String
}
