/*
 * Fetches shoutout reboarding category data through a request with no payload, and names
 * ShoutoutReboardingCategoryResponse as the class its reply is parsed into.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.SHOUTOUT_REBOARDING_CATEGORY_GET
import com.evverel.network.response.ShoutoutReboardingCategoryResponse

class FetchShoutoutRebordingCategoryRequest(callback: NetworkActionCallback<ShoutoutReboardingCategoryResponse>) :
        BaseRequest<ShoutoutReboardingCategoryResponse>(callback) {

    override fun getRequestData() = RequestData(SHOUTOUT_REBOARDING_CATEGORY_GET)

    override fun getParsingClass() = ShoutoutReboardingCategoryResponse::class.java
}
