/*
 * Uploads a profile image of the given upload type. The init request is built from the type alone.
 * The file at the Uri's path is sent with resizing turned on. For types other than ANSWER, a
 * successful file result then triggers the finish request before success is reported.
 */
package com.evverel.upload;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.evverel.async.AsyncFileUploader;
import com.evverel.models.user.FileUploadSuccess;
import com.evverel.models.user.Upload;
import com.evverel.network.request.InitUploadRequest;
import com.evverel.network.request.UploadRequest;

public class ProfileItemUploader extends BaseImageUploader implements AsyncFileUploader.FileUploadCallback {

    private final Uri mImageUri;

    public ProfileItemUploader(@NonNull UploadRequest.UploadType type, @NonNull Uri imageUri) {
        super(type);
        mImageUri = imageUri;
    }

    @Override
    InitUploadRequest getInitUploadRequest() {
        return new InitUploadRequest(mUploadType);
    }

    @Override
    void sendImagePayload(Upload upload) {
        super.sendImagePayload(upload);
        // Resizing is flagged on the Upload before the file uploader is built from it.
        upload.setShouldResize(true);
        new AsyncFileUploader(upload)
                .forFile(mImageUri.getPath())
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
