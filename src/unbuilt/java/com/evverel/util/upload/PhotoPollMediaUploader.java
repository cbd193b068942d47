/*
 * Uploads the media chosen for one photo-poll answer, which is either a local image file or a
 * GIPHY item given by its URI. sendMediaPayload branches on the data type. Images go through
 * AsyncFileUploader, whose result comes back to onUploadDone and, on success, is passed to
 * notifyServerForSuccessfulUpload. Any other type sends the URI string in a GiphyPhotoPollRequest
 * and reports the outcome to uploadCallback directly.
 */
package com.evverel.util.upload;

import android.net.Uri;

import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.giphy.GiphyPhotoPollRequest;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.GiphyPhotoPollResponse;
import com.evverel.network.utils.ResponseWrapper;

public class PhotoPollMediaUploader extends BaseMediaUploader implements AsyncFileUploader.FileUploadCallback {

    private final Uri answerItem;
    private final UploadMediaDataType uploadMediaDataType;

    public PhotoPollMediaUploader(Uri answerItem, UploadMediaDataType uploadMediaDataType) {
        // The base class gets a new PhotoPollOptionUpload for every instance, whatever
        // uploadMediaDataType is.
        super(new PhotoPollOptionUpload());
        this.answerItem = answerItem;
        this.uploadMediaDataType = uploadMediaDataType;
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

        // Only IMAGE reads a local file path from answerItem. Every other value falls to the GIPHY
        // branch, which sends the full URI string rather than its path.
        if (uploadMediaDataType == UploadMediaDataType.IMAGE) {
            asyncFileUploader = new AsyncFileUploader(upload)
                    .forFile(answerItem.getPath())
                    .withListener(this)
                    .execute();
        } else {
            new GiphyPhotoPollRequest(
                    answerItem.toString(),
                    upload.getSpecs(),
                    new NetworkActionCallback<GiphyPhotoPollResponse>() {
                        @Override
                        public void onNetworkActionDone(ResponseWrapper<GiphyPhotoPollResponse> response) {
                            APIError error = response.error;
                            if (error == null) {
                                // On success the GIPHY response is handed to uploadCallback along
                                // with its sequence id; this branch never calls
                                // notifyServerForSuccessfulUpload.
                                uploadCallback.onUploadSuccess(response.result.getSequence_id(),
                                        response.result);
                            } else {
                                uploadCallback.onUploadError(error.getErrorMessageResource());
                            }
                        }
                    }
            ).execute();
        }
    }

    @Override
    public void onUploadDone(ResponseWrapper<FileUploadSuccess> response) {
        APIError error = response.error;
        // A null error means the file transfer succeeded, so its FileUploadSuccess is passed on
        // for the server notification. Otherwise the error's message resource goes to
        // uploadCallback.
        if (error == null) {
            notifyServerForSuccessfulUpload(response.result);
        } else {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        }
    }
}
