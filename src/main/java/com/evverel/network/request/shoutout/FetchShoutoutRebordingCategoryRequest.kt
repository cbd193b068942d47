/*
 * Fetches shoutout reboarding category data with its GET definition and no payload, and parses the
 * reply as ShoutoutReboardingCategoryResponse. Unlike several sibling requests, this one takes a
 * non-null callback, so callers must supply one.
 */
package com.evverel.network.request.shoutout

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.shoutout.ShoutoutReboardingCategoryResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class FetchShoutoutRebordingCategoryRequest(callback: NetworkActionCallback<ShoutoutReboardingCategoryResponse>) : BaseRequest<ShoutoutReboardingCategoryResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.SHOUTOUT_REBOARDING_CATEGORY_GET)
    }

    override fun getParsingClass(): Class<ShoutoutReboardingCategoryResponse> {
        return ShoutoutReboardingCategoryResponse::class.java
    }
}
