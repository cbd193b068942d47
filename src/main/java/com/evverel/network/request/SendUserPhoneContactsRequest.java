/*
 * Sends the user's phone contacts, a map from string keys to string lists, under the key
 * "phone_contacts" to the USERS_PHONE_CONTACTS definition, and parses the reply as ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;

import java.util.List;
import java.util.Map;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class SendUserPhoneContactsRequest extends BaseRequest<ResponseOk> {
    private final PayloadBuilder payloadBuilder;

    public SendUserPhoneContactsRequest(Map<String, List<String>> phoneContacts, NetworkActionCallback<ResponseOk> requestCallback) {
        super(requestCallback);
        // The payload is built once here, so every getRequestData call attaches this same builder
        // instance rather than a new one; the map is read at construction time.
        payloadBuilder = new PayloadBuilder();
        payloadBuilder.object("phone_contacts", phoneContacts);
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.USERS_PHONE_CONTACTS);
        requestData.setPayloadBuilder(payloadBuilder);

        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
