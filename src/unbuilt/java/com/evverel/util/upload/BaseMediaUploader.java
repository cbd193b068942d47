/*
 * Runs the shared media upload sequence. initUpload sends the init request with this object as its
 * callback, and a successful reply hands the returned Upload to sendMediaPayload. Subclasses
 * transfer the media there and then call notifyServerForSuccessfulUpload, which sends a finish
 * request when the upload type needs one. uploadRequestId links the init step to the final
 * onUploadSuccess, and every error ends in onUploadError.
 */
package com.evverel.util.upload;

import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.BaseMediaUploadResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.UploadResponse;
import com.evverel.network.utils.ResponseWrapper;

public abstract class BaseMediaUploader implements NetworkActionCallback<UploadResponse> {

    UploadType uploadType;
    AsyncFileUploader asyncFileUploader;
    /**
     * Starts as a no-op so results arriving before a callback is set are simply discarded.
     */
    MediaUploadCallback uploadCallback = new EmptyCallback();
    private long uploadRequestId;

    BaseMediaUploader(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public void setMediaUploadCallback(MediaUploadCallback<? extends BaseMediaUploadResponse> callback) {
        uploadCallback = callback;
    }

    public void initUpload() {
        getInitUploadRequest(this).execute();
    }

    public void cancelUpload() {
        if (asyncFileUploader != null) {
            asyncFileUploader.cancelUpload();
        }
    }

    abstract InitUploadRequest getInitUploadRequest(NetworkActionCallback callback);

    abstract FinishUploadRequest getFinishUploadRequest(FileUploadSuccess response, NetworkActionCallback<ResponseOk> callback);

    @Override
    public void onNetworkActionDone(ResponseWrapper<UploadResponse> initUploadResult) {
        APIError error = initUploadResult.error;
        // If there is neither an error nor a result, nothing is sent and no callback fires.
        if (error != null) {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        } else if (initUploadResult.result != null) {
            UploadResponse uploadInfo = initUploadResult.result;
            sendMediaPayload(uploadInfo.getUpload());
        }
    }

    /**
     * Overrides must call this first, because delegateSuccessfulUpload reports the id stored here.
     */
    void sendMediaPayload(Upload upload) {
        uploadRequestId = upload.getRequestId();
    }

    void notifyServerForSuccessfulUpload(final FileUploadSuccess response) {
        // When a finish request is needed, success is reported only after it succeeds. Otherwise
        // success is reported right away.
        if (uploadType.hasFinalRequest()) {
            NetworkActionCallback<ResponseOk> callback = new NetworkActionCallback<ResponseOk>() {

                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> finalRequestResponse) {
                    APIError error = finalRequestResponse.error;
                    if (error == null) {
                        delegateSuccessfulUpload(response);
                    } else {
                        uploadCallback.onUploadError(error.getErrorMessageResource());
                    }
                }
            };
            getFinishUploadRequest(response, callback).execute();
        } else {
            delegateSuccessfulUpload(response);
        }
    }

    private void delegateSuccessfulUpload(FileUploadSuccess response) {
        uploadCallback.onUploadSuccess(uploadRequestId, response);
    }

    private class EmptyCallback implements MediaUploadCallback<FileUploadSuccess> {

        @Override
        public void onUploadSuccess(long uploadRequestId, FileUploadSuccess response) {
        }

        @Override
        public void onUploadError(int errorMessageResource) {
        }
    }
}
