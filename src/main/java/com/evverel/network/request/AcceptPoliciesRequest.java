/*
 * Describes a request built from RequestDefinition.POLICIES_ACCEPT with no payload, and names
 * ResponseOk as the class for its response.
 */
package com.evverel.network.request;

import com.evverel.network.response.ResponseOk;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;

public class AcceptPoliciesRequest extends BaseRequest<ResponseOk> {

    public AcceptPoliciesRequest() {
        super(null);
    }

    @Override
    public RequestData getRequestData() {
        // Each call makes a fresh RequestData and sets no payload builder on it.
        return new RequestData(RequestDefinition.POLICIES_ACCEPT);
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

}
