/*
 * Describes the request for notification settings by overriding two BaseRequest hooks:
 * getRequestData names the SETTINGS_NOTIFICATIONS_GET endpoint with no payload, and
 * getParsingClass gives NotificationSettingsResponse as the parse target. The optional callback
 * goes straight to BaseRequest.
 */
package com.evverel.network.request.notifications

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.notifications.NotificationSettingsResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchNotificationSettingsRequest(callback: NetworkActionCallback<NotificationSettingsResponse>?) : BaseRequest<NotificationSettingsResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.SETTINGS_NOTIFICATIONS_GET)
    }

    override fun getParsingClass(): Class<NotificationSettingsResponse> {
        return NotificationSettingsResponse::class.java
    }

}
