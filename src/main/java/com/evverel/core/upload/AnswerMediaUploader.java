/*
 * Uploads one answer file for a question: it supplies the init and finish requests to
 * BaseMediaUploader, sends the file with AsyncFileUploader, and routes the upload result either to
 * the finish step or to the error callback, recording video-answer statistics only for VIDEO
 * uploads.
 */
package com.evverel.core.upload;

import android.net.Uri;

import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.UploadResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class AnswerMediaUploader extends BaseMediaUploader implements AsyncFileUploader.FileUploadCallback {
    private final Uri answerItem;
    private final String questionId;
    private final String questionType;

    public AnswerMediaUploader(Uri answerItem, String questionId, String questionType, AnswerDataUploadType answerDataUploadType) {
        // Only VIDEO selects VideoAnswerUpload; PLAIN_TEXT, IMAGE and GIPHY all share
        // AnswerUpload, and isVideoAnswer later relies on this choice.
        super(answerDataUploadType == AnswerDataUploadType.VIDEO ? new VideoAnswerUpload() : new AnswerUpload());
        this.answerItem = answerItem;
        this.questionId = questionId;
        this.questionType = questionType;
    }


    @Override
    InitUploadRequest getInitUploadRequest(NetworkActionCallback<UploadResponse> callback) {
        // Passes the question id and type together with the upload type, so the init request names
        // the question being answered.
        return new InitUploadRequest(uploadType, questionId, questionType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response, NetworkActionCallback<ResponseOk> callback) {
        return new FinishUploadRequest(uploadType, response, callback);
    }

    @Override
    void sendMediaPayload(Upload upload) {
        // The base step runs first, then the file at the Uri's path is sent with this object as
        // listener, so the result comes back to onUploadDone.
        super.sendMediaPayload(upload);
        asyncFileUploader = new AsyncFileUploader(upload)
                .forFile(answerItem.getPath())
                .withListener(this)
                .execute();
    }

    @Override
    public void onUploadDone(ResponseWrapper<FileUploadSuccess> response) {
        // A null error means the transfer succeeded and result holds the server's reply.
        APIError error = response.error;
        if (error == null) {
            notifyServerForSuccessfulUpload(response.result);

            if (isVideoAnswer()) {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.VIDEO_ANSWER, "success");
            }
        } else {
            // On failure only the error callback is told; no finish request is sent.
            uploadCallback.onUploadError(error.getErrorMessageResource());


            if (isVideoAnswer()) {
                StatisticsManager.instance().addInstantFailureEvent(StatisticEventType.VIDEO_ANSWER, "upload_error");
            }
        }
    }

    private boolean isVideoAnswer() {
        return uploadType instanceof VideoAnswerUpload;
    }
}
