/*
 * Sends the user's notification settings to the server with the SETTINGS_NOTIFICATIONS_PUT
 * definition. The settings object passed to the constructor is kept and placed in the payload
 * through PayloadBuilder.settings. The reply is parsed as NotificationSettingsResponse, and the
 * nullable callback is passed straight to BaseRequest.
 */
package com.evverel.network.request.settings

import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.notifications.NotificationSettingsResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class UpdateNotificationSettingsRequest(
        settings: NotificationsSettings,
        callback: NetworkActionCallback<NotificationSettingsResponse>?) : BaseRequest<NotificationSettingsResponse>(callback) {

    private val settings: NotificationsSettings = settings

    /**
     * A new RequestData and PayloadBuilder are built on every call, so repeated calls never share
     * payload state.
     */
    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.SETTINGS_NOTIFICATIONS_PUT)
        requestData.payloadBuilder = PayloadBuilder().settings(settings)
        return requestData
    }

    override fun getParsingClass(): Class<NotificationSettingsResponse> {
        return NotificationSettingsResponse::class.java
    }

}
