/*
 * Uploads one photo-poll answer item, either as a local image file or as a Giphy reference,
 * depending on the media type given at construction. The base class drives the flow and calls the
 * two request factories and sendMediaPayload here, all built around its uploadType. For images,
 * AsyncFileUploader reports back through onUploadDone, which then runs
 * notifyServerForSuccessfulUpload. For any other type, the Giphy request's callback reports
 * success or error to uploadCallback directly and does not call notifyServerForSuccessfulUpload.
 */
package com.evverel.core.upload;

import android.net.Uri;

import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.APIError;
import com.evverel.network.request.giphy.GiphyPhotoPollRequest;
import com.evverel.network.request.upload.FinishUploadRequest;
import com.evverel.network.request.upload.InitUploadRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.response.upload.GiphyPhotoPollResponse;
import com.evverel.network.response.upload.UploadResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class PhotoPollMediaUploader extends BaseMediaUploader implements AsyncFileUploader.FileUploadCallback {

    /**
     * Read as a file path for images and as its full string form for every other type.
     */
    private final Uri answerItem;
    /**
     * Only IMAGE takes the file-upload branch; any other value, null included, goes to the Giphy
     * request.
     */
    private final UploadMediaDataType uploadMediaDataType;

    public PhotoPollMediaUploader(final Uri answerItem, final UploadMediaDataType uploadMediaDataType){
        super(new PhotoPollOptionUpload());
        this.answerItem = answerItem;
        this.uploadMediaDataType = uploadMediaDataType;
    }

    @Override
    InitUploadRequest getInitUploadRequest(final NetworkActionCallback<UploadResponse> callback) {
        return new InitUploadRequest(uploadType, callback);
    }

    @Override
    FinishUploadRequest getFinishUploadRequest(
            final FileUploadSuccess response,
            final NetworkActionCallback<ResponseOk> callback
    ) {
        return new FinishUploadRequest(uploadType, response, callback);
    }

    @Override
    void sendMediaPayload(final Upload upload) {
        // The base handling runs before either branch starts sending the payload.
        super.sendMediaPayload(upload);

        if(uploadMediaDataType == UploadMediaDataType.IMAGE){
            // The uploader is stored in the inherited field, and because the listener is this
            // object its result arrives in onUploadDone.
            asyncFileUploader = new AsyncFileUploader(upload)
                    .forFile(answerItem.getPath())
                    .withListener(this)
                    .execute();
        } else {
            new GiphyPhotoPollRequest(
                    answerItem.toString(),
                    upload.getSpecs(),
                    new NetworkActionCallback<GiphyPhotoPollResponse>(){

                        @Override
                        public void onNetworkActionDone(ResponseWrapper<GiphyPhotoPollResponse> response) {
                            APIError error = response.error;
                            if (error == null) {
                                // Success is reported with the response's sequence id, together
                                // with the full response as the result.
                                uploadCallback.onUploadSuccess(response.result.getSequence_id(), response.result);
                            } else {
                                uploadCallback.onUploadError(error.getErrorMessageResource());
                            }
                        }
                    }
            ).execute();
        }
    }

    @Override
    public void onUploadDone(final ResponseWrapper<FileUploadSuccess> response) {
        APIError error = response.error;
        if (error == null) {
            // A successful file upload still needs the finish step, which the base class runs from
            // the returned FileUploadSuccess.
            notifyServerForSuccessfulUpload(response.result);
        } else {
            uploadCallback.onUploadError(error.getErrorMessageResource());
        }
    }
}
