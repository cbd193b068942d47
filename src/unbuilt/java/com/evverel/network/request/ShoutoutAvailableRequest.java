/*
 * Fetches a ShoutoutAvailable result from SHOUTOUT_AVAILABLE. No payload is set, so RequestData's
 * default builder is what gets signed and sent.
 */
package com.evverel.network.request;

import com.evverel.model.domain.asking.ShoutoutAvailable;
import com.evverel.network.RequestDefinition;

public class ShoutoutAvailableRequest extends BaseRequest<ShoutoutAvailable> {

    public ShoutoutAvailableRequest(final NetworkActionCallback<ShoutoutAvailable> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.SHOUTOUT_AVAILABLE);
    }

    @Override
    public Class<ShoutoutAvailable> getParsingClass() {
        return ShoutoutAvailable.class;
    }
}
