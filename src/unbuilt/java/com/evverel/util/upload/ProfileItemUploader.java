/*
 * Uploads one profile image from a local file URI, using the upload type the caller passes in.
 * When sendMediaPayload runs, the upload is marked for resizing and the file at the URI's path is
 * sent through AsyncFileUploader. onUploadDone then either forwards the FileUploadSuccess to
 * notifyServerForSuccessfulUpload or reports the error's message resource to uploadCallback.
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

public class ProfileItemUploader extends BaseMediaUploader implements AsyncFileUploader.FileUploadCallback {

    private final Uri imageUri;

    public ProfileItemUploader(UploadType uploadType, Uri imageUri) {
        super(uploadType);
        this.imageUri = imageUri;
    }

    @Override
    InitUploadRequest getInitUploadRequest(NetworkActionCallback callback) {
        return new InitUploadRequest(uploadType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response,
                                               NetworkActionCallback<ResponseOk> callback) {
        return new FinishUploadRequest(uploadType, response, callback);
    }

    @Override
    void sendMediaPayload(Upload upload) {
        super.sendMediaPayload(upload);

        // The resize flag is set before AsyncFileUploader is built from this Upload, so it is
        // already in place when the transfer starts.
        upload.setShouldResize(true);

        // The uploader is kept in the inherited asyncFileUploader field, and this object receives
        // its onUploadDone callback.
        asyncFileUploader = new AsyncFileUploader(upload)
                .forFile(imageUri.getPath())
                .withListener(this)
                .execute();
    }

    @Override
    public void onUploadDone(ResponseWrapper<FileUploadSuccess> response) {
        APIError error = response.error;
        if (error == null) {
            notifyServerForSuccessfulUpload(response.result);
        } else {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        }
    }
}
