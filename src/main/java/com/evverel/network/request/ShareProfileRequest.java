/*
 * Sends a profile-share call where only the endpoint changes. getRequestData wraps the definition
 * returned by request() and sets no payload, and the reply is parsed as ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public abstract class ShareProfileRequest extends BaseRequest<ResponseOk> {

    /**
     * The constructor and request() are both package-private, so subclasses must live in this
     * package.
     */
    ShareProfileRequest(NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(request());
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    abstract RequestDefinition request();
}
