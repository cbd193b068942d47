/*
 * Requests the current counters under the COUNTERS definition with no payload; the reply is parsed
 * into NotificationCountResponse and passed to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.NotificationCountResponse;

public class FetchNotificationsCountRequest extends BaseRequest<NotificationCountResponse> {
    public FetchNotificationsCountRequest(NetworkActionCallback<NotificationCountResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.COUNTERS);
    }

    @Override
    public Class<NotificationCountResponse> getParsingClass() {
        return NotificationCountResponse.class;
    }
}
