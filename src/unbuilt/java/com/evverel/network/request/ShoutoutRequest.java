/*
 * Supplies BaseShoutoutRequest with the SHOUTOUT definition and the type strings for the anonymous
 * and open variants, and leaves the payload builder unchanged.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class ShoutoutRequest extends BaseShoutoutRequest {

    /**
     * These are per-instance constants, returned as-is by getAnonymousType and getOpenType.
     */
    private final String SHOUTOUT_ANONYMOUS_TYPE = "AnonShoutout";
    private final String SHOUTOUT_OPEN_TYPE = "Shoutout";

    public ShoutoutRequest(final String questionBody,
                           final boolean anon,
                           final NetworkActionCallback<ResponseOk> callback) {

        super(questionBody, anon, callback);
    }

    @Override
    protected RequestDefinition getRequestDefinition() {
        return RequestDefinition.SHOUTOUT;
    }

    @Override
    protected String getAnonymousType() {
        return SHOUTOUT_ANONYMOUS_TYPE;
    }

    @Override
    protected String getOpenType() {
        return SHOUTOUT_OPEN_TYPE;
    }

    @Override
    protected PayloadBuilder updatePayloadBuilder(final PayloadBuilder payloadBuilder) {
        // Returns the builder exactly as given, adding no fields.
        return payloadBuilder;
    }
}
