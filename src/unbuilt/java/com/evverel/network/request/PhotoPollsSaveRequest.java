/*
 * Builds a PHOTO_POLLS_SAVE request from a text and two sequence ids and expects a ResponseId
 * back.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseId;

public class PhotoPollsSaveRequest extends BaseRequest<ResponseId> {

    private final long leftSequenceId;
    private final long rightSequenceId;
    private final String text;

    public PhotoPollsSaveRequest(String text, final long leftSequenceId, final long rightSequenceId, final NetworkActionCallback<ResponseId> callback) {
        super(callback);

        this.text = text;
        this.leftSequenceId = leftSequenceId;
        this.rightSequenceId = rightSequenceId;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        // The two ids are packed into one string shaped like a JSON array of quoted strings, e.g.
        // 12 and 34 give ["12", "34"], with the left id first.
        payloadBuilder.custom("options", String.format("[\"%s\", \"%s\"]", leftSequenceId, rightSequenceId));
        // A null text is stored as null, since this is the String overload.
        payloadBuilder.custom("text", text);


        final RequestData requestData = new RequestData(RequestDefinition.PHOTO_POLLS_SAVE);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<ResponseId> getParsingClass() {
        return ResponseId.class;
    }
}
