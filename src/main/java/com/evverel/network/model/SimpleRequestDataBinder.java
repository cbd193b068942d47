/*
 * Fills the payload builder of one RequestData with request parameters and a request token. bind
 * first makes sure a PayloadBuilder exists, then adds each param through custom, then appends the
 * next token from RequestToken.INSTANCE. It returns the same RequestData the binder was built
 * with. Repeated bind calls therefore add to the same builder and take a fresh token each time.
 */
package com.evverel.network.model;

import com.evverel.network.request.base.RequestData;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.RequestDefinition;

public class SimpleRequestDataBinder implements RequestDataBinder {

    private RequestData mRequestData;

    public SimpleRequestDataBinder(RequestDefinition requestDefinition) {
        this(new RequestData(requestDefinition));
    }

    public SimpleRequestDataBinder(RequestData requestData) {
        // Rejecting null here lets every later method dereference mRequestData without its own
        // check.
        if (requestData == null) {
            throw new IllegalArgumentException("Invalid argument provided!");
        }
        mRequestData = requestData;
    }

    @Override
    public RequestData getRequestData() {
        return mRequestData;
    }

    @Override
    public RequestData bind(RequestParam[] requestParams) {
        // This has to run before both binding steps, because each of them calls
        // getPayloadBuilder().custom.
        verifyRequestDataPayloadBuilder();

        // A null or empty array skips the params, but the token is still bound on the next line.
        if (validRequestParams(requestParams)) {
            bindRequestParamsIntoRequestData(requestParams);
        }
        bindRequestTokenIntoRequestData();
        return mRequestData;
    }

    private boolean validRequestParams(RequestParam[] requestParams) {
        return requestParams != null && requestParams.length > 0;
    }

    private void bindRequestParamsIntoRequestData(RequestParam[] requestParams) {
        for (RequestParam requestParam : requestParams) {
            mRequestData.getPayloadBuilder().custom(requestParam.getParamName(), requestParam.getParamValue());
        }
    }

    private void bindRequestTokenIntoRequestData() {
        RequestParam requestToken = RequestToken.INSTANCE.getNextRequestToken();
        mRequestData.getPayloadBuilder().custom(requestToken.getParamName(), requestToken.getParamValue());
    }

    private void verifyRequestDataPayloadBuilder() {
        if (mRequestData.getPayloadBuilder() == null) {
            mRequestData.setPayloadBuilder(new PayloadBuilder());
        }
    }
}
