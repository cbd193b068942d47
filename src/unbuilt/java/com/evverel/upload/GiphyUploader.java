/*
 * Posts a GIF as an answer. The upload type is always ANSWER, and the init request carries the
 * question id and type. Once init succeeds, the GIF is sent as a GiphyPayload built with the
 * returned request id. PayloadCallback hands that response to handlePayloadResponse, which reports
 * an error or continues to the base class's success step.
 */
package com.evverel.upload;

import android.support.annotation.NonNull;

import com.evverel.fragment.giphy.data.response.GiphyItem;
import com.evverel.models.ResponseOk;
import com.evverel.models.user.FileUploadSuccess;
import com.evverel.models.user.Upload;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.GiphyUploadRequest;
import com.evverel.network.request.InitUploadRequest;
import com.evverel.network.request.UploadRequest;
import com.evverel.network.utils.ResponseWrapper;

public class GiphyUploader extends BaseImageUploader {

    private final GiphyItem mAnswerItem;
    private final String mQuestionId;
    private final String mQuestionType;

    public GiphyUploader(@NonNull GiphyItem answer, @NonNull String questionId, @NonNull String questionType) {
        super(UploadRequest.UploadType.ANSWER);
        mAnswerItem = answer;
        mQuestionId = questionId;
        mQuestionType = questionType;
    }

    @Override
    InitUploadRequest getInitUploadRequest() {
        return new InitUploadRequest(UploadRequest.UploadType.ANSWER, mQuestionId, mQuestionType);
    }

    @Override
    void sendImagePayload(Upload upload) {
        // The super call runs first, so the request id is stored before the payload request is
        // sent.
        super.sendImagePayload(upload);
        final GiphyPayload payload = new GiphyPayload(mAnswerItem, upload.getRequestId(), mQuestionId);
        final Requestable<ResponseOk> request = new GiphyUploadRequest(payload);
        NetworkActionMaker.MAKE.networkRequest(request, new PayloadCallback());
    }

    /**
     * A response with no error and a status that is not OK fires neither callback, so the caller
     * hears nothing.
     */
    void handlePayloadResponse(ResponseOk data) {
        if (data.getError() != null) {
            mUploadCallback.onUploadError(data.getErrorMessageResource());
        } else if (data.isStatusOK()) {
            // An empty FileUploadSuccess is enough: for ANSWER uploads the base class skips the
            // finish request and reports success straight away.
            notifyServerForSuccessfulUpload(new FileUploadSuccess());
        }
    }

    private class PayloadCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            handlePayloadResponse(result.getData());
        }
    }
}
