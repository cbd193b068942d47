/*
 * Posts shout-out onboarding to the backend, optionally with a category, and expects a plain
 * ResponseOk back.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition
import com.evverel.network.response.ResponseOk

class ShoutOutOnboardingRequest(
    val category: Int? = null,
    callback: NetworkActionCallback<ResponseOk>
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.SHOUTOUT_ONBOARDING_POST).apply {
            // When category is null no payload builder is set, so the request carries no category
            // field at all.
            category?.let {
                setPayloadBuilder(
                    PayloadBuilder().custom("category", category)
                )
            }
        }
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
