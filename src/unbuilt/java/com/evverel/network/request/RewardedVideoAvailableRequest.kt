/*
 * Asks whether a rewarded video is available by sending a fixed query to the ADS_REWARD_VIDEO_GET
 * endpoint.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.ADS_REWARD_VIDEO_GET
import com.evverel.network.response.RewardVideoAvailableResponse

class RewardedVideoAvailableRequest(callback: NetworkActionCallback<RewardVideoAvailableResponse>?) : BaseRequest<RewardVideoAvailableResponse>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(ADS_REWARD_VIDEO_GET)
        // The query is constant, so every instance of this class sends an identical payload.
        requestData.payloadBuilder = PayloadBuilder().custom("q", "isAvailable")
        return requestData
    }

    override fun getParsingClass(): Class<RewardVideoAvailableResponse> {
        return RewardVideoAvailableResponse::class.java
    }
}
