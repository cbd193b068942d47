/*
 * Builds a PHOTO_POLLS_REMOVE request carrying a photo poll id as text and expects a ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class PhotoPollsRemoveRequest extends BaseRequest<ResponseOk> {

    private final long photopollId;

    public PhotoPollsRemoveRequest(final long photopollId, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);

        this.photopollId = photopollId;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.custom("photopoll_id", photopollId);

        final RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_REMOVE);
        requestData.setPayloadBuilder(payloadBuilder);
        // The wall cache is cleared on every call to this method, as a side effect of building the
        // data, before anything here sees the server's reply.
        FetchWallRequest.invalidateCache();
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
