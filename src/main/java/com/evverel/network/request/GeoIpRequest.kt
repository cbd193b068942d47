/*
 * Sends the GEOIP request with no payload, cache key or custom deserializer and parses the reply
 * as GeoIpResponse; the callback passed at construction cannot be null here.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.GeoIpResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GeoIpRequest(networkActionCallback: NetworkActionCallback<GeoIpResponse>)
    : BaseRequest<GeoIpResponse>(networkActionCallback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.GEOIP)
    }

    override fun getParsingClass(): Class<GeoIpResponse> {
        return GeoIpResponse::class.java
    }
}
