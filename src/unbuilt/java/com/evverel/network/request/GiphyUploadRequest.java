/*
 * Posts a GIPHY selection to UPLOAD_EXT. The payload carries the rid and question id from
 * GiphyPayload, a fixed "giphy" source tag, and the GIPHY data as a nested object.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.util.upload.GiphyPayload;

public class GiphyUploadRequest extends BaseRequest<ResponseOk> {

    private final GiphyPayload payload;

    public GiphyUploadRequest(final GiphyPayload giphyData, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.payload = giphyData;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.UPLOAD_EXT);
        requestData.setPayloadBuilder(preparePayload());
        return requestData;
    }

    private PayloadBuilder preparePayload() {
        // The payload is built again on each getRequestData call, so payload must be non-null by
        // then or the getters throw NullPointerException.
        return new PayloadBuilder()
                .custom("rid", payload.getRid())
                .custom("src", "giphy")
                .questionId(payload.getQid())
                .object("data", payload.getData());
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
