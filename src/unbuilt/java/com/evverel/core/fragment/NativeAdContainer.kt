/*
 * Interface exposing a nullable Activity and a nullable ads id.
 */
package com.evverel.core.fragment

import android.app.Activity

interface NativeAdContainer {
    fun getActivityForAds(): Activity?
    val adsId: String?
}
