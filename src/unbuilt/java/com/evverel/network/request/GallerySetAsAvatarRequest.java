/*
 * Asks GALLERY_SET_AS_AVATAR to make an existing gallery picture, given by its numeric id, the
 * avatar. The id goes in the picture_id field, and a plain ResponseOk is expected.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class GallerySetAsAvatarRequest extends BaseRequest<ResponseOk> {

    private final int pictureId;

    public GallerySetAsAvatarRequest(final int pictureId,
                                     final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.pictureId = pictureId;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.GALLERY_SET_AS_AVATAR);
        // The payload has the same shape as the gallery delete request; only the endpoint differs.
        final PayloadBuilder builder = new PayloadBuilder().custom("picture_id", pictureId);
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
