/*
 * Sends a request under ADS_REWARD_VIDEO_POST whose payload gives the constructor's screen name as
 * its source, and parses the reply as the generic ResponseOk.
 */
package com.evverel.network.request.rewardedvideo

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RewardedVideoEarnedRequest(
    private val srcScreenName: String,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    override fun getRequestData(): RequestData {
        return RequestData(requestDefinition = RequestDefinition.ADS_REWARD_VIDEO_POST).apply {
            // srcScreenName is the only payload value and is read again each time getRequestData
            // runs.
            payloadBuilder = PayloadBuilder().src(srcScreenName)
        }
    }
}
