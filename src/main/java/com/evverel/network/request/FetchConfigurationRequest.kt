/*
 * Requests CONFIG with no payload or cache key and parses the reply as ConfigurationResponse. The
 * optional callback is passed unchanged to BaseRequest.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ConfigurationResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchConfigurationRequest(callback: NetworkActionCallback<ConfigurationResponse>?) : BaseRequest<ConfigurationResponse>(callback) {
    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.CONFIG)
    }

    override fun getParsingClass(): Class<ConfigurationResponse> {
        return ConfigurationResponse::class.java
    }
}
