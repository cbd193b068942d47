/*
 * Builds a CONNECT_EXTERNAL_DELETE request naming the external service under "service" and expects
 * a ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class RemoveServiceRequest extends BaseRequest<ResponseOk> {

    private final String service;

    public RemoveServiceRequest(final String service, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.service = service;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.CONNECT_EXTERNAL_DELETE);
        // The service name goes through the String overload, so a null name is stored as null;
        // PushTokenRequest uses the same "service" key when connecting.
        final PayloadBuilder builder = new PayloadBuilder().custom("service", service);
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
