/*
 * Attaches a Giphy item to an answer without uploading a file. After the init request,
 * sendMediaPayload posts a GiphyPayload, and a successful reply goes through
 * notifyServerForSuccessfulUpload with an empty FileUploadSuccess. asyncFileUploader is never set
 * here, so cancelUpload on this uploader does nothing.
 */
package com.evverel.util.upload;

import com.evverel.answering.giphy.data.GiphyItem;
import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.giphy.GiphyUploadRequest;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;

public class GiphyUploader extends BaseMediaUploader {

    private final GiphyItem answerItem;
    private final String questionId;
    private final String questionType;

    public GiphyUploader(GiphyItem attachedItem,
                         String questionId,
                         String questionType) {
        super(new AnswerUpload());
        this.answerItem = attachedItem;
        this.questionId = questionId;
        this.questionType = questionType;
    }

    @Override
    InitUploadRequest getInitUploadRequest(NetworkActionCallback callback) {
        // Builds its own AnswerUpload instead of reusing the uploadType field, which is also an
        // AnswerUpload.
        return new InitUploadRequest(new AnswerUpload(), questionId, questionType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response, NetworkActionCallback<ResponseOk> networkActionCallback) {
        return new FinishUploadRequest(uploadType, response, networkActionCallback);
    }

    @Override
    void sendMediaPayload(Upload upload) {
        super.sendMediaPayload(upload);
        // Uses the request id returned by the init step, which super.sendMediaPayload has just
        // stored.
        GiphyPayload payload = new GiphyPayload(answerItem, upload.getRequestId(), questionId);
        new GiphyUploadRequest(payload, new PayloadCallback()).execute();
    }

    void handlePayloadResponse(ResponseWrapper<ResponseOk> uploadResult) {
        APIError error = uploadResult.error;
        if (error != null) {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        } else {
            // No file response exists for a Giphy item, so an empty FileUploadSuccess is what
            // reaches onUploadSuccess.
            notifyServerForSuccessfulUpload(new FileUploadSuccess());
        }
    }

    private class PayloadCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            handlePayloadResponse(result);
        }
    }
}
