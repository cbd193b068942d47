/*
 * Reports an earned rewarded-video reward through ADS_REWARD_VIDEO_POST, sending the screen name
 * as src and expecting a ResponseOk.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.ADS_REWARD_VIDEO_POST
import com.evverel.network.response.ResponseOk

class RewardedVideoEarnedRequest(private val srcScreenName: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(ADS_REWARD_VIDEO_POST)
        // srcScreenName cannot be null and is sent even when it is empty, unlike the checked src
        // in QuestionAnswerRequest.
        requestData.payloadBuilder = PayloadBuilder()
                .src(srcScreenName)

        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
