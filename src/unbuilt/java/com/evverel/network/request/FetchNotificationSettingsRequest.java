/*
 * Fetches the user's notification settings under SETTINGS_NOTIFICATIONS_GET with no payload, and
 * hands the parsed NotificationSettingsResponse to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.NotificationSettingsResponse;

public class FetchNotificationSettingsRequest extends BaseRequest<NotificationSettingsResponse> {
    public FetchNotificationSettingsRequest(NetworkActionCallback<NotificationSettingsResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.SETTINGS_NOTIFICATIONS_GET);
    }

    @Override
    public Class<NotificationSettingsResponse> getParsingClass() {
        return NotificationSettingsResponse.class;
    }
}
