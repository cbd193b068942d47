/*
 * Completes an upload by sending the values held in a FileUploadSuccess (avatar id, file name,
 * original size, content type and sequence id) to the finishing endpoint that the UploadRequest
 * base picks for the upload type. A plain ResponseOk is expected back.
 */
package com.evverel.network.request;

import com.evverel.network.response.ResponseOk;
import com.evverel.util.upload.FileUploadSuccess;
import com.evverel.util.upload.UploadType;

public class FinishUploadRequest extends UploadRequest<ResponseOk> {
    private final FileUploadSuccess uploadData;

    public FinishUploadRequest(UploadType uploadType, FileUploadSuccess uploadData, NetworkActionCallback<ResponseOk> callback) {
        super(uploadType, callback);
        this.uploadData = uploadData;
    }

    protected PayloadBuilder payloadBuilder() {
        return new PayloadBuilder()
                .custom("aid", uploadData.getAvatarId())
                .custom("filename", uploadData.getFullName())
                .custom("size", uploadData.getOriginalSize())
                .custom("type", uploadData.getContentType())
                .custom("sequence_id", uploadData.getSequence_id());
    }

    @Override
    public RequestData getRequestData() {
        // The payload is rebuilt from uploadData on every call, so uploadData must be non-null by
        // the time the request data is built.
        final PayloadBuilder builder = payloadBuilder();
        RequestData requestData = new RequestData(finishRequest());
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
