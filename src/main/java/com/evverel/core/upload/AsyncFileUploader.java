/*
 * Sends one file as a Volley request and reports the outcome to a FileUploadCallback. Callers set
 * it up with forFile and withListener, then call execute, which builds the request, turns off
 * retries and queues it on the shared request queue; cancelUpload can stop it afterwards. Both the
 * success and failure paths end in onUploadDone, carrying either a parsed FileUploadSuccess or an
 * APIError wrapped in ResponseWrapper.
 */
package com.evverel.core.upload;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.model.domain.util.upload.Upload;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.ResponseError;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.google.gson.Gson;

public class AsyncFileUploader {
    public interface OnDoneListener {
        void onMediaUploadComplete(String mediaId);
    }

    private final Upload upload;
    /**
     * Defaults to a no-op, so a result that arrives when no listener was set is dropped instead of
     * calling through null.
     */
    private FileUploadCallback uploadCallback = new EmptyCallback();
    private String fileUri;
    private MediaContentUploadRequest mediaContentUploadRequest;

    public AsyncFileUploader(final Upload upload) {
        this.upload = upload;
    }

    public AsyncFileUploader forFile(final String avatarUri) {
        this.fileUri = avatarUri;
        return this;
    }

    public AsyncFileUploader withListener(final FileUploadCallback listener) {
        // A null listener is replaced with the no-op callback, keeping uploadCallback non-null.
        this.uploadCallback = listener == null ? new EmptyCallback() : listener;
        return this;
    }

    public AsyncFileUploader execute() {
        Response.ErrorListener errorListener = e -> {
            ResponseError error = new ResponseError(e.getMessage());
            // When the error built from the exception message yields a non-null id, it is replaced
            // by the fixed id "file_upload_error"; otherwise the null id goes on to
            // errorForErrorId.
            if (error.getError() != null) {
                error = new ResponseError("file_upload_error");
            }
            ErrorCreator errorCreator = new ErrorCreator();
            uploadCallback.onUploadDone(new ResponseWrapper<FileUploadSuccess>(errorCreator.errorForErrorId(error.getError())));
        };

        mediaContentUploadRequest = new MediaContentUploadRequest(fileUri, upload, errorListener);
        // Set before queueing so that a failed request is never resent.
        mediaContentUploadRequest.setRetryPolicy(new NullRetryPolicy());

        OnDoneListener listener = s -> {
            Gson gson = new Gson();
            // The raw response string is parsed as JSON into FileUploadSuccess.
            FileUploadSuccess fileUploadSuccess = gson.fromJson(s, FileUploadSuccess.class);
            uploadCallback.onUploadDone(new ResponseWrapper<>(fileUploadSuccess));
        };

        mediaContentUploadRequest.setDoneListener(listener);
        BaseNetworkProvider.Companion.getInstance().addToRequestQueue(mediaContentUploadRequest);

        return this;
    }

    public void cancelUpload() {
        // Does nothing before execute has created the request, or once it is already cancelled.
        if (mediaContentUploadRequest != null && !mediaContentUploadRequest.isCanceled()) {
            mediaContentUploadRequest.cancel();
        }
    }

    public interface FileUploadCallback {
        void onUploadDone(final ResponseWrapper<FileUploadSuccess> uploadResult);
    }

    private static class EmptyCallback implements FileUploadCallback {
        @Override
        public void onUploadDone(ResponseWrapper<FileUploadSuccess> uploadResult) {}
    }

    /**
     * Retry policy that never retries: retry() rethrows the error and the retry count stays
     * 0.
     */
    private class NullRetryPolicy implements RetryPolicy {
        @Override
        public int getCurrentRetryCount() {
            return 0;
        }

        @Override
        public int getCurrentTimeout() {
            return AppConfiguration.instance().getMediaUploadTimeout();
        }

        @Override
        public void retry(VolleyError volleyError) throws VolleyError {
            throw volleyError;
        }
    }
}
