/*
 * Sends a NotificationsSettings object under the "settings" payload key to
 * SETTINGS_NOTIFICATIONS_PUT, and parses the reply as NotificationSettingsResponse. The payload is
 * built inside getRequestData, so it reflects the settings object at the time of that call.
 */
package com.evverel.network.request;

import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.NotificationSettingsResponse;

public class UpdateNotificationSettingsRequest extends BaseRequest<NotificationSettingsResponse> {

    private final NotificationsSettings settings;

    public UpdateNotificationSettingsRequest(final NotificationsSettings settings, final NetworkActionCallback<NotificationSettingsResponse> callback) {
        super(callback);
        this.settings = settings;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.SETTINGS_NOTIFICATIONS_PUT);
        // RequestData signs and sends this map according to the definition's method, in the query
        // or as the "json" field.
        requestData.setPayloadBuilder(new PayloadBuilder().object("settings", settings));
        return requestData;
    }

    @Override
    public Class<NotificationSettingsResponse> getParsingClass() {
        return NotificationSettingsResponse.class;
    }
}
