/*
 * Uploads one file on a background thread through UploadAction and passes the parsed
 * FileUploadSuccess to a callback on the main thread. forFile and withListener are meant to be
 * called before execute. The server's response string is parsed into a ResponseWrapper typed for
 * FileUploadSuccess.
 */
package com.evverel.async;

import android.os.AsyncTask;

import com.evverel.models.user.FileUploadSuccess;
import com.evverel.models.user.Upload;
import com.evverel.network.utils.ResponseWrapper;

public class AsyncFileUploader extends AsyncTask<Void, Void, ResponseWrapper> {

    private final Upload mUpload;
    private FileUploadCallback mUploadCallback = new EmptyCallback();
    private String mFileUri;

    public interface FileUploadCallback {
        void onUploadDone(FileUploadSuccess result);
    }

    public AsyncFileUploader(Upload upload) {
        mUpload = upload;
    }

    public AsyncFileUploader forFile(String fileUri) {
        // If forFile is never called, UploadAction receives a null file URI.
        mFileUri = fileUri;
        return this;
    }

    public AsyncFileUploader withListener(FileUploadCallback callback) {
        mUploadCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    protected ResponseWrapper doInBackground(Void... params) {
        ResponseWrapper<FileUploadSuccess> result = new ResponseWrapper<>(FileUploadSuccess.class);
        // UploadAction returns either the server body or a fixed JSON error string, and both go
        // through parseResponse.
        result.parseResponse(new UploadAction().upload(mFileUri, mUpload));

        return result;
    }

    @Override
    protected void onPostExecute(ResponseWrapper responseWrapper) {
        // The callback runs on every completion, including error responses, with whatever getData
        // holds.
        mUploadCallback.onUploadDone((FileUploadSuccess) responseWrapper.getData());
    }

    private static class EmptyCallback implements FileUploadCallback {
        @Override
        public void onUploadDone(FileUploadSuccess result) {
            // do nothing
        }
    }
}
