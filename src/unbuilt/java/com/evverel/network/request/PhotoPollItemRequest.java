/*
 * Asks the PHOTO_POLLS_ITEM endpoint for one photo poll by id and parses the answer into a
 * PhotoPoll.
 */
package com.evverel.network.request;

import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.network.RequestDefinition;

public class PhotoPollItemRequest extends BaseRequest<PhotoPoll> {

    private final long photoPollId;
    private final boolean includeShareUrl;

    public PhotoPollItemRequest(long photoPollId, boolean includeShareUrl, NetworkActionCallback<PhotoPoll> callback) {
        super(callback);

        this.photoPollId = photoPollId;
        this.includeShareUrl = includeShareUrl;
    }

    @Override
    public RequestData getRequestData() {
        // Both fields go through custom(String, Object), so the id and flag are sent as text, e.g.
        // 7 and true become "7" and "true".
        PayloadBuilder payloadBuilder = new PayloadBuilder()
                .custom("photopoll_id", photoPollId)
                .custom("include_share_url", includeShareUrl);

        RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_ITEM);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<PhotoPoll> getParsingClass() {
        return PhotoPoll.class;
    }
}
