/*
 * Chooses native ad unit IDs from the app configuration, with the six placements sharing four
 * configured IDs.
 */
package com.evverel.advertisements.huawei

import com.evverel.advertisements.NativeAdPlacement
import com.evverel.advertisements.NativeAdUnitIdProvider
import com.evverel.configuration.rlt.AppConfiguration

class NativeAdUnitIdProviderImpl : NativeAdUnitIdProvider {

    override fun getAdUnitId(placement: NativeAdPlacement): String {
        val configuration = AppConfiguration.instance()
        // The when covers each enum constant with no else branch, so adding a placement fails to
        // compile until it gets an ID here.
        return when(placement) {
            // The discovery and versus feeds are tabs of the wall.
            NativeAdPlacement.WALL, NativeAdPlacement.DISCOVER, NativeAdPlacement.VERSUS -> configuration.getMoPubWallNativeAdsId()
            NativeAdPlacement.INBOX -> configuration.getMoPubInboxNativeAdsId()
            NativeAdPlacement.ANSWERS -> configuration.getMoPubAnswersNativeAdsId()
            NativeAdPlacement.LIKES -> configuration.getMoPubLikesNativeAdsId()
        }
    }
}
