/*
 * Posts the shoutout onboarding step with SHOUTOUT_ONBOARDING_POST and parses the reply as
 * ResponseOk.
 */
package com.evverel.network.request.shoutout

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class ShoutOutOnboardingRequest(
        val category: Int? = null,
        callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.SHOUTOUT_ONBOARDING_POST)
        // With a null category no payload builder is set, so nothing is attached. For example,
        // category 3 sends a custom "category" entry of 3.
        category?.let {
            requestData.payloadBuilder = PayloadBuilder().custom("category", category)
        }
        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
