/*
 * Runs an image upload as a chain of network steps. initUpload sends the subclass's init request,
 * and the response comes back to onNetworkActionDone. On success, sendImagePayload records the
 * request id, and subclasses extend it to send the image itself. When the payload succeeds, the
 * subclass calls notifyServerForSuccessfulUpload. For every type except ANSWER, that sends a
 * finish request before the stored id is reported through the callback.
 */
package com.evverel.upload;

import android.support.annotation.NonNull;

import com.evverel.models.ResponseOk;
import com.evverel.models.user.FileUploadSuccess;
import com.evverel.models.user.Upload;
import com.evverel.models.user.UploadResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FinishUploadRequest;
import com.evverel.network.request.InitUploadRequest;
import com.evverel.network.request.UploadRequest;
import com.evverel.network.utils.ResponseWrapper;

abstract class BaseImageUploader implements NetworkActionCallback<UploadResponse> {

    /**
     * Defaults to a no-op, so the upload steps can call it without null checks. Any result that
     * arrives before setImageUploadCallback is set is dropped.
     */
    ImageUploadCallback mUploadCallback = new EmptyCallback();

    /**
     * Stays empty until sendImagePayload stores the init response's id; success reports whatever
     * this holds at that moment.
     */
    String mUploadRequestId = "";
    UploadRequest.UploadType mUploadType;


    BaseImageUploader(UploadRequest.UploadType uploadType) {
        mUploadType = uploadType;
    }

    public void setImageUploadCallback(@NonNull ImageUploadCallback callback) {
        mUploadCallback = callback;
    }

    /**
     * Call setImageUploadCallback before this to receive the outcome.
     */
    public void initUpload() {
        NetworkActionMaker.MAKE.networkRequest(getInitUploadRequest(), this);
    }

    abstract InitUploadRequest getInitUploadRequest();

    @Override
    public void onNetworkActionDone(ResponseWrapper<UploadResponse> result) {
        // An init error ends the chain here; no payload is sent.
        if (result.getData().getError() != null) {
            mUploadCallback.onUploadError(result.getData().getErrorMessageResource());
        } else {
            sendImagePayload(result.getData().getUpload());
        }
    }

    /**
     * Overrides must call this first, so the id is recorded before the payload goes out; a request
     * id of 42 is stored as "42".
     */
    void sendImagePayload(Upload upload) {
        mUploadRequestId = String.valueOf(upload.getRequestId());
    }


    /**
     * Subclasses call this once their payload has been accepted; the response is forwarded into
     * the finish request.
     */
    void notifyServerForSuccessfulUpload(FileUploadSuccess response) {
        // Answer uploads need no finishing request
        if (mUploadType != UploadRequest.UploadType.ANSWER) {
            final UploadRequest<ResponseOk> request = new FinishUploadRequest(mUploadType, response);
            NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<ResponseOk>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                    // Checks the upload response captured from the payload step, then the finish
                    // result; an error in either is reported through the callback.
                    if (response.getError() != null) {
                        mUploadCallback.onUploadError(response.getErrorMessageResource());
                    } else if (result.getData().getError() != null) {
                        mUploadCallback.onUploadError(result.getData().getErrorMessageResource());
                    } else {
                        delegateSuccessfulUpload();
                    }
                }
            });
        } else {
            // ANSWER uploads report success right away with the stored request id.
            delegateSuccessfulUpload();
        }
    }

    private void delegateSuccessfulUpload() {
        mUploadCallback.onUploadSuccess(mUploadRequestId);
    }

    /**
     * Placeholder callback whose two methods ignore their arguments.
     */
    private class EmptyCallback implements ImageUploadCallback {

        @Override
        public void onUploadSuccess(String uploadRequestId) {

        }

        @Override
        public void onUploadError(int error) {

        }
    }
}
