/*
 * Asks GALLERY_DELETE to remove one gallery picture, identified by its numeric id in the
 * picture_id field, and expects a plain ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class GalleryDeleteItemRequest extends BaseRequest<ResponseOk> {

    private final int pictureId;

    public GalleryDeleteItemRequest(final int pictureId,
                                    final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.pictureId = pictureId;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.GALLERY_DELETE);
        // The id is sent exactly as given; no range check is made, so zero or negative ids reach
        // the server.
        final PayloadBuilder builder = new PayloadBuilder().custom("picture_id", pictureId);
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
