package com.evverel.network.request;

import com.evverel.models.ResponseOk;
import com.evverel.network.RequestData;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;

/**
 * Sends the policies-accept request with no payload and parses a plain ResponseOk.
 */
public class AcceptPoliciesRequest implements Requestable<ResponseOk> {

    public AcceptPoliciesRequest() {
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.POLICIES_ACCEPT);
    }

    @Override
    public Class<ResponseOk> getParsingType() {
        return ResponseOk.class;
    }

}
