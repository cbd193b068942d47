/*
 * Builds a PHOTO_POLLS_REPORT request for a photo poll id, with an optional reason, and expects a
 * ResponseOk.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class PhotoPollsReportRequest extends BaseRequest<ResponseOk> {

    private final long photopollId;
    private final String reason;

    public PhotoPollsReportRequest(final long photopollId, final String reason, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);

        this.photopollId = photopollId;
        this.reason = reason;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.custom("photopoll_id", photopollId);
        // A null or empty reason leaves the "reason" key out instead of sending it blank; the id
        // is always sent, as text through custom(String, Object).
        if(!TextUtils.isEmpty(reason)) {
            payloadBuilder.custom("reason", reason);
        }

        final RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_REPORT);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
