/*
 * Uploads a photo file as an answer. The init request carries the question id and type. Once init
 * succeeds, AsyncFileUploader sends the file at the Uri's path, using the returned Upload. The
 * file result comes back in onUploadDone, which either continues to the base class's success step
 * or reports the error.
 */
package com.evverel.upload;

import android.net.Uri;

import com.evverel.async.AsyncFileUploader;
import com.evverel.models.user.FileUploadSuccess;
import com.evverel.models.user.Upload;
import com.evverel.network.request.InitUploadRequest;
import com.evverel.network.request.UploadRequest;

public class PhotoUploader extends BaseImageUploader implements AsyncFileUploader.FileUploadCallback {

    private final Uri mAnswerItem;
    private final String mQuestionId;
    private final String mQuestionType;

    public PhotoUploader(Uri answerItem, String questionId, String questionType) {
        super(UploadRequest.UploadType.ANSWER);
        mAnswerItem = answerItem;
        mQuestionId = questionId;
        mQuestionType = questionType;
    }

    @Override
    InitUploadRequest getInitUploadRequest() {
        return new InitUploadRequest(UploadRequest.UploadType.ANSWER, mQuestionId, mQuestionType);
    }

    @Override
    void sendImagePayload(Upload upload) {
        super.sendImagePayload(upload);
        // Only the Uri's path is passed, so the answer item must resolve to a file path.
        new AsyncFileUploader(upload)
                .forFile(mAnswerItem.getPath())
                .withListener(this)
                .execute();
    }


    @Override
    public void onUploadDone(FileUploadSuccess response) {
        if (response.getError() == null) {
            notifyServerForSuccessfulUpload(response);
        } else {
            mUploadCallback.onUploadError(response.getErrorMessageResource());
        }
    }
}
