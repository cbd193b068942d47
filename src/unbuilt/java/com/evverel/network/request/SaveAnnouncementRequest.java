/*
 * Sends a feature name under the "name" payload key to ANNOUNCEMENTS_PUT and parses the reply as
 * ResponseOk. A fresh RequestData is built on each call.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class SaveAnnouncementRequest extends BaseRequest<ResponseOk> {

    private final String featureName;

    public SaveAnnouncementRequest(final String featureName, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.featureName = featureName;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.ANNOUNCEMENTS_PUT);
        // custom returns a PayloadBuilder, so the result of the chain is attached directly.
        requestData.setPayloadBuilder(new PayloadBuilder().custom("name", featureName));
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
