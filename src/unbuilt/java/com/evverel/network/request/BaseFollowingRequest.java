/*
 * Base for follow-type requests that send a username to an endpoint chosen by the subclass through
 * request().
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

abstract class BaseFollowingRequest extends BaseRequest<ResponseOk> {
    private final String userId;
    private final String source;

    BaseFollowingRequest(String userId, NetworkActionCallback<ResponseOk> callback) {
        // Without a source, the "src" field is never sent.
        this(userId, null, callback);
    }

    BaseFollowingRequest(String userId, String source, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.userId = userId;
        this.source = source;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(request());
        final PayloadBuilder payloadBuilder = new PayloadBuilder().username(userId);
        if (shouldIncludeSource()) {
            payloadBuilder.custom("src", source);
        }
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    private boolean shouldIncludeSource() {
        // The source is sent as "src" only when it is non-empty and the subclass's definition is
        // FRIENDS_PUT. Any other definition drops it even if it was given.
        final boolean isAdd = !TextUtils.isEmpty(source) && request() == RequestDefinition.FRIENDS_PUT;
        return isAdd;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    protected abstract RequestDefinition request();
}
