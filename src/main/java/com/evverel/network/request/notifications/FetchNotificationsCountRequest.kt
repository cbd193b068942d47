/*
 * Describes the request for notification counters: getRequestData names only the COUNTERS endpoint
 * and sets no payload, while getParsingClass makes NotificationCountResponse the parse target. The
 * optional callback is passed unchanged to BaseRequest.
 */
package com.evverel.network.request.notifications

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.notifications.NotificationCountResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchNotificationsCountRequest(callback: NetworkActionCallback<NotificationCountResponse>?) : BaseRequest<NotificationCountResponse>(callback) {


    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.COUNTERS)
    }

    override fun getParsingClass(): Class<NotificationCountResponse> {
        return NotificationCountResponse::class.java
    }
}
