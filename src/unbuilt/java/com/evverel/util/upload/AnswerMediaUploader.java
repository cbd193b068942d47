/*
 * Uploads an answer's attached file. The base class's init request returns an Upload,
 * sendMediaPayload records its request id and starts an AsyncFileUploader on the Uri's path, and
 * onUploadDone either passes the result to notifyServerForSuccessfulUpload or reports the error.
 * Video answers also log success or failure statistics.
 */
package com.evverel.util.upload;

import android.net.Uri;

import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;

public class AnswerMediaUploader extends BaseMediaUploader implements AsyncFileUploader.FileUploadCallback {

    private final Uri answerItem;
    private final String questionId;
    private final String questionType;

    public AnswerMediaUploader(Uri attachedItem,
                               String questionId,
                               String questionType,
                               AnswerDataUploadType uploadType) {
        // A VIDEO type selects VideoAnswerUpload, and every other type uses AnswerUpload.
        // isVideoAnswer later checks which one was chosen.
        super(uploadType == AnswerDataUploadType.VIDEO ? new VideoAnswerUpload() : new AnswerUpload());
        this.answerItem = attachedItem;
        this.questionId = questionId;
        this.questionType = questionType;
    }

    @Override
    InitUploadRequest getInitUploadRequest(NetworkActionCallback callback) {
        return new InitUploadRequest(uploadType, questionId, questionType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response, NetworkActionCallback<ResponseOk> networkActionCallback) {
        return new FinishUploadRequest(uploadType, response, networkActionCallback);
    }

    @Override
    void sendMediaPayload(Upload upload) {
        // Must run first so the request id is stored before success can be reported.
        super.sendMediaPayload(upload);
        // Kept in the inherited field so cancelUpload on the base class can stop the transfer.
        asyncFileUploader = new AsyncFileUploader(upload)
                .forFile(answerItem.getPath())
                .withListener(this)
                .execute();
    }

    @Override
    public void onUploadDone(ResponseWrapper<FileUploadSuccess> uploadResult) {
        APIError error = uploadResult.error;
        if (error == null) {
            // Success statistics are logged after the finish step is started, not after it
            // completes.
            notifyServerForSuccessfulUpload(uploadResult.result);
            if (isVideoAnswer()) {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.VIDEO_ANSWER, "success");
            }
        } else {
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
