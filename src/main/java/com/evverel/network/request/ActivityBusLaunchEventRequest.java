/*
 * Describes an APP_LAUNCH event for the activity bus, with the reply parsed as ResponseOk. The
 * payload, with a guid and event_type, is built once in the constructor, and the same builder goes
 * into every RequestData that getRequestData returns.
 */
package com.evverel.network.request;

import com.evverel.network.response.ResponseOk;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

public class ActivityBusLaunchEventRequest extends BaseRequest<ResponseOk> {
    private final PayloadBuilder mBuilder;

    public ActivityBusLaunchEventRequest() {
        super(null);
        mBuilder = new PayloadBuilder().guid().custom("event_type", "APP_LAUNCH");
    }

    @Override
    public RequestData getRequestData() {
        RequestData request = new RequestData(RequestDefinition.ACTIVITY_BUS_EVENT);
        request.setPayloadBuilder(mBuilder);
        return request;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
