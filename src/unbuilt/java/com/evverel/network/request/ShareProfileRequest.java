package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public abstract class ShareProfileRequest extends BaseRequest<ResponseOk> {

    ShareProfileRequest(NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        // No payload is sent. Subclasses only choose the endpoint through request().
        return new RequestData(request());
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    /**
     * This is package-private, so only subclasses in this package can supply the endpoint.
     */
    abstract RequestDefinition request();
}
