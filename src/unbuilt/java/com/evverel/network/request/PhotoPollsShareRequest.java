/*
 * Builds a PHOTO_POLLS_SHARE request naming a photo poll and which networks to share to, and
 * expects a ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class PhotoPollsShareRequest extends BaseRequest<ResponseOk> {

    private final long photopollId;
    private final boolean twitter;
    private final boolean vkontakte;

    public PhotoPollsShareRequest(final long photopollId, final boolean twitter, boolean vkontakte, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);

        this.photopollId = photopollId;
        this.twitter = twitter;
        this.vkontakte = vkontakte;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.custom("photopoll_id", photopollId);
        // The "fb" flag is always sent as false; the boxed booleans go through custom(String,
        // Object), so all three flags arrive as the text "true" or "false".
        payloadBuilder.custom("fb", false);
        payloadBuilder.custom("tw", twitter);
        payloadBuilder.custom("vk", vkontakte);


        final RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_SHARE);
        requestData.setPayloadBuilder(payloadBuilder);
        // Clears the wall cache each time the data is built.
        FetchWallRequest.invalidateCache();
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
