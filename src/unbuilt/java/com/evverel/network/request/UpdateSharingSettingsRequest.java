/*
 * Sends a ShareSettings object under the "settings" payload key to SETTINGS_SHARING_PUT, and
 * parses the reply as SocialSettingsResponse. The payload is built inside getRequestData, so it
 * reflects the settings object at the time of that call.
 */
package com.evverel.network.request;

import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.SocialSettingsResponse;

public class UpdateSharingSettingsRequest extends BaseRequest<SocialSettingsResponse> {

    private final ShareSettings shareSettings;

    public UpdateSharingSettingsRequest(final ShareSettings settings, final NetworkActionCallback<SocialSettingsResponse> callback) {
        super(callback);
        this.shareSettings = settings;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.SETTINGS_SHARING_PUT);
        // RequestData signs and sends this map according to the definition's method, in the query
        // or as the "json" field.
        requestData.setPayloadBuilder(new PayloadBuilder().object("settings", shareSettings));
        return requestData;
    }

    @Override
    public Class<SocialSettingsResponse> getParsingClass() {
        return SocialSettingsResponse.class;
    }
}
