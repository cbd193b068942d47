/*
 * Builds the request for the ADS_REWARD_VIDEO_GET definition that asks whether a rewarded video is
 * available, and has the reply parsed as RewardVideoAvailableResponse.
 */
package com.evverel.network.request.rewardedvideo

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.rewardedvideo.RewardVideoAvailableResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RewardedVideoAvailableRequest
    (
    callback: NetworkActionCallback<RewardVideoAvailableResponse>?
) : BaseRequest<RewardVideoAvailableResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.ADS_REWARD_VIDEO_GET).apply {
            // The payload carries only the custom pair q=isAvailable, with no paging or source
            // values.
            payloadBuilder = PayloadBuilder().custom("q", "isAvailable")
        }
    }

    override fun getParsingClass(): Class<RewardVideoAvailableResponse> =
        RewardVideoAvailableResponse::class.java
}
