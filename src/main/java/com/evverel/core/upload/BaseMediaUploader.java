/*
 * Runs a media upload as a chain of network calls. initUpload sends the init request with this
 * object as its callback, and a successful response hands the returned Upload to sendMediaPayload,
 * which subclasses override to send the media and call up to so the request id is recorded. Once
 * the media is stored, notifyServerForSuccessfulUpload sends a finish request if the upload type
 * needs one and then reports success. An API error at any step goes to uploadCallback instead.
 */
package com.evverel.core.upload;

import androidx.annotation.NonNull;

import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.BaseMediaUploadResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.UploadResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public abstract class BaseMediaUploader implements NetworkActionCallback<UploadResponse> {
    UploadType uploadType;
    AsyncFileUploader asyncFileUploader;
    /**
     * Starts as a no-op callback, so results that arrive without a callback set through
     * setMediaUploadCallback are dropped rather than dereferencing null.
     */
    MediaUploadCallback uploadCallback = new EmptyCallback();
    /**
     * Set in sendMediaPayload from the init response and handed to onUploadSuccess at the end of
     * the chain.
     */
    private long uploadRequestId;

    BaseMediaUploader(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public void setMediaUploadCallback(@NonNull MediaUploadCallback<? extends BaseMediaUploadResponse> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void initUpload() {
        getInitUploadRequest(this).execute();
    }

    public void cancelUpload() {
        // Stays null until a subclass starts an AsyncFileUploader, and GiphyUploader never sets
        // it, so cancelling does nothing in that case.
        if (asyncFileUploader != null) {
            asyncFileUploader.cancelUpload();
        }
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<UploadResponse> responseWrapper) {
        final APIError error = responseWrapper.error;
        if (error != null) {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        } else if (responseWrapper.result != null) {
            final UploadResponse response = responseWrapper.result;
            final Upload upload = response.getUpload();
            sendMediaPayload(upload);
        }
    }

    void sendMediaPayload(Upload upload) {
        uploadRequestId = upload.getRequestId();
    }

    void notifyServerForSuccessfulUpload(final FileUploadSuccess response) {
        // With a finish request, success is reported only after that request returns without
        // error, so a failed finish turns the whole upload into an error.
        if (uploadType.hasFinalRequest()) {
            getFinishUploadRequest(response, new NetworkActionCallback<ResponseOk>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
                    final APIError error = responseWrapper.error;
                    if (error == null) {
                        delegateSuccessfulUpload(response);
                    } else {
                        uploadCallback.onUploadError(error.getErrorMessageResource());
                    }
                }
            }).execute();
        } else {
            delegateSuccessfulUpload(response);
        }
    }

    private void delegateSuccessfulUpload(FileUploadSuccess response) {
        uploadCallback.onUploadSuccess(uploadRequestId, response);
    }

    abstract InitUploadRequest getInitUploadRequest(NetworkActionCallback<UploadResponse> callback);

    abstract FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response, NetworkActionCallback<ResponseOk> callback);

    private class EmptyCallback implements MediaUploadCallback<FileUploadSuccess> {

        @Override
        public void onUploadSuccess(long requestId, FileUploadSuccess response) {
            // do nothing
        }

        @Override
        public void onUploadError(int errorResourceId) {
            // do nothing
        }
    }
}
