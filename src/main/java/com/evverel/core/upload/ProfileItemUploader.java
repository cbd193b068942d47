/*
 * Uploads a local image for a profile item. After the init request returns an Upload, it starts an
 * AsyncFileUploader on the image's path with itself as the listener. When the file upload
 * succeeds, it passes the file response to the base class's finish step, and a file upload error
 * goes to the media callback.
 */
package com.evverel.core.upload;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.UploadResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class ProfileItemUploader extends BaseMediaUploader implements AsyncFileUploader.FileUploadCallback {

    private final Uri imageUri;

    public ProfileItemUploader(@NonNull UploadType uploadType, @NonNull Uri imageUri) {
        super(uploadType);
        this.imageUri = imageUri;
    }

    @Override
    InitUploadRequest getInitUploadRequest(NetworkActionCallback<UploadResponse> callback) {
        return new InitUploadRequest(uploadType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response, NetworkActionCallback<ResponseOk> callback) {
        return new FinishUploadRequest(uploadType, response, callback);
    }

    @Override
    void sendMediaPayload(Upload upload) {
        super.sendMediaPayload(upload);
        // Set on the Upload before the AsyncFileUploader is built from it.
        upload.setShouldResize(true);
        // Keeping the uploader in the base class's field is what lets cancelUpload stop this
        // transfer.
        asyncFileUploader = new AsyncFileUploader(upload).forFile(imageUri.getPath()).withListener(this).execute();
    }

    @Override
    public void onUploadDone(ResponseWrapper<FileUploadSuccess> responseWrapper) {
        final APIError error = responseWrapper.error;
        if (error == null) {
            notifyServerForSuccessfulUpload(responseWrapper.result);
        } else {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        }
    }
}
