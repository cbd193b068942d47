/*
 * Uploads a GIF answer without sending a file. After the init request returns an Upload,
 * sendMediaPayload posts a GiphyPayload built from the item, the upload's request id and the
 * question id. When that request returns, handlePayloadResponse either reports the API error or
 * continues into the base class's finish step with an empty FileUploadSuccess.
 */
package com.evverel.core.upload;

import androidx.annotation.NonNull;

import com.evverel.features.answering.giphy.data.GiphyItem;
import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.giphy.GiphyUploadRequest;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.UploadResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class GiphyUploader extends BaseMediaUploader {

    private final GiphyItem answerItem;
    private final String questionId;
    private final String questionType;

    public GiphyUploader(@NonNull final GiphyItem answerItem,
                         @NonNull final String questionId,
                         @NonNull final String questionType) {
        super(new AnswerUpload());
        this.answerItem = answerItem;
        this.questionId = questionId;
        this.questionType = questionType;
    }

    @Override
    InitUploadRequest getInitUploadRequest(NetworkActionCallback<UploadResponse> callback) {
        // Passes the question id and type along with a new AnswerUpload, the same kind of upload
        // type the constructor hands to super.
        return new InitUploadRequest(new AnswerUpload(), questionId, questionType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response,
                                               NetworkActionCallback<ResponseOk> callback) {
        return new FinishUploadRequest(uploadType, response, callback);
    }

    @Override
    void sendMediaPayload(Upload upload) {
        // The super call records the request id that the final success callback reports.
        super.sendMediaPayload(upload);
        final GiphyPayload giphyPayload = new GiphyPayload(answerItem, upload.getRequestId(), questionId);
        new GiphyUploadRequest(giphyPayload, new PayloadCallback()).execute();
    }

    void handlePayloadResponse(ResponseWrapper<ResponseOk> responseWrapper) {
        final APIError error = responseWrapper.error;
        if (error != null) {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        } else {
            // A GIF has no file response, so an empty FileUploadSuccess is passed on and also
            // becomes the response given to onUploadSuccess.
            notifyServerForSuccessfulUpload(new FileUploadSuccess());
        }
    }

    private class PayloadCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
            handlePayloadResponse(responseWrapper);
        }
    }
}
