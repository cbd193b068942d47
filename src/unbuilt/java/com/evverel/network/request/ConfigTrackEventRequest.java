/*
 * Sends tracked configuration events under TRACK_EVENTS. The caller's JSON string is placed under
 * "data" through the builder's object() call rather than custom(), and the ResponseOk reply goes
 * to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class ConfigTrackEventRequest extends BaseRequest<ResponseOk> {
    private final PayloadBuilder builder;

    public ConfigTrackEventRequest(NetworkActionCallback<ResponseOk> callback, String jsonData) {
        super(callback);
        // The payload is built once here, so every getRequestData call hands this same builder to
        // a new RequestData.
        this.builder = new PayloadBuilder().object("data", jsonData);
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.TRACK_EVENTS);
        data.setPayloadBuilder(builder);
        return data;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
