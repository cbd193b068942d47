/*
 * Starts an upload by calling the start endpoint that UploadRequest picks for the upload type, and
 * expects an UploadResponse back. The payload is either empty or carries a question id and a
 * content type.
 */
package com.evverel.network.request;

import com.evverel.network.response.UploadResponse;
import com.evverel.util.upload.UploadType;

public class InitUploadRequest extends UploadRequest<UploadResponse> {

    private final PayloadBuilder payloadBuilder;

    public InitUploadRequest(UploadType uploadType, NetworkActionCallback<UploadResponse> callback) {
        super(uploadType, callback);
        payloadBuilder = new PayloadBuilder();
    }

    public InitUploadRequest(UploadType uploadType, String questionId, String contentType,
                             NetworkActionCallback<UploadResponse> callback) {
        this(uploadType, callback);
        // The chained constructor has already created the builder, so these fields are added to it
        // rather than replacing it.
        payloadBuilder.questionId(questionId).custom("type", contentType);
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(initRequest());
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<UploadResponse> getParsingClass() {
        return UploadResponse.class;
    }

}
