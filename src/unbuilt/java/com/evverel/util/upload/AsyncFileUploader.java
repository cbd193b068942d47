/*
 * Sends one file for a given Upload through the shared Volley request queue, and delivers either
 * the parsed FileUploadSuccess or an error wrapper to a FileUploadCallback. Callers chain forFile
 * and withListener and then call execute, which builds and enqueues the request. cancelUpload only
 * has an effect after execute has run.
 */
package com.evverel.util.upload;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evverel.configuration.AppConfiguration;
import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.ResponseError;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.network.utils.ResponseWrapper;
import com.google.gson.Gson;

public class AsyncFileUploader {

    private final Upload upload;
    private String fileUri;
    private MediaContentUploadRequest mediaContentUploadRequest;
    private FileUploadCallback uploadCallback = new EmptyCallback();

    /**
     * Uses the configured media timeout and zero retries. retry rethrows the error, so the first
     * failure is final.
     */
    private class NullRetryPolicy implements RetryPolicy {

        @Override
        public int getCurrentTimeout() {
            return AppConfiguration.instance().getMediaUploadTimeout();
        }

        @Override
        public int getCurrentRetryCount() {
            return 0;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            throw error;
        }
    }

    /**
     * Default listener, so uploadCallback is never null even if withListener is skipped.
     */
    private static class EmptyCallback implements FileUploadCallback {

        @Override
        public void onUploadDone(ResponseWrapper<FileUploadSuccess> uploadResult) {

        }
    }

    public AsyncFileUploader(final Upload upload) {
        this.upload = upload;
    }

    public AsyncFileUploader forFile(final String avatarUri) {
        this.fileUri = avatarUri;
        return this;
    }

    public AsyncFileUploader withListener(final FileUploadCallback listener) {
        // Passing null restores the no-op listener instead of storing null.
        uploadCallback = listener != null ? listener : new EmptyCallback();
        return this;
    }

    public AsyncFileUploader execute() {
        // Depends on forFile having been called, otherwise fileUri is still null here.
        mediaContentUploadRequest = new MediaContentUploadRequest(fileUri, upload, volleyError -> {
            // Converts the Volley failure into an APIError through ErrorCreator, using the error
            // id held by the ResponseError.
            ResponseError responseError = new ResponseError(volleyError.getMessage());
            if (responseError.getError() != null) {
                responseError = new ResponseError("file_upload_error");
            }
            ErrorCreator creator = new ErrorCreator();
            uploadCallback.onUploadDone(new ResponseWrapper<>(creator.errorForErrorId(responseError.getError())));
        });
        mediaContentUploadRequest.setRetryPolicy(new NullRetryPolicy());
        // The response body is parsed as JSON into FileUploadSuccess and passed to the callback.
        mediaContentUploadRequest.setDoneListener(data -> {
            Gson gson = new Gson();
            uploadCallback.onUploadDone(new ResponseWrapper<>(gson.fromJson(data, FileUploadSuccess.class)));
        });

        BaseNetworkProvider.Companion.getInstance().addToRequestQueue(mediaContentUploadRequest);
        return this;
    }

    public void cancelUpload() {
        // Does nothing before execute or after the request is already cancelled.
        if (mediaContentUploadRequest != null && !mediaContentUploadRequest.isCanceled()) {
            mediaContentUploadRequest.cancel();
        }
    }

    public interface FileUploadCallback {
        void onUploadDone(final ResponseWrapper<FileUploadSuccess> uploadResult);
    }

    public interface OnDoneListener {
        void onMediaUploadComplete(String imageId);
    }
}
