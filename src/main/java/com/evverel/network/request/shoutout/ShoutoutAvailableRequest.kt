/*
 * Checks whether shoutouts are available. It sends SHOUTOUT_AVAILABLE with no payload and parses
 * the reply directly into the domain model ShoutoutAvailable, with no separate response class.
 */
package com.evverel.network.request.shoutout

import com.evverel.model.domain.asking.ShoutoutAvailable
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class ShoutoutAvailableRequest(callback: NetworkActionCallback<ShoutoutAvailable>?) : BaseRequest<ShoutoutAvailable>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.SHOUTOUT_AVAILABLE)
    }

    override fun getParsingClass(): Class<ShoutoutAvailable> {
        return ShoutoutAvailable::class.java
    }

}
