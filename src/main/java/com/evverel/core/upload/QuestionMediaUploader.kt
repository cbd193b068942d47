/*
 * Uploads one question photo from a Uri's path by plugging QuestionUpload into BaseMediaUploader,
 * which uses the init and finish requests built here. When handed upload metadata, it starts an
 * AsyncFileUploader for that path with itself as the callback. On completion it either notifies
 * the server of the successful upload or passes the error's message resource to uploadCallback.
 */
package com.evverel.core.upload

import android.net.Uri

import com.evverel.model.domain.util.upload.Upload
import com.evverel.network.request.upload.FinishUploadRequest
import com.evverel.network.request.upload.InitUploadRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.upload.FileUploadSuccess
import com.evverel.network.response.upload.UploadResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class QuestionMediaUploader(
        private val mediaUri: Uri
) : BaseMediaUploader(QuestionUpload()), AsyncFileUploader.FileUploadCallback {
    override fun getInitUploadRequest(callback: NetworkActionCallback<UploadResponse>?): InitUploadRequest =
            InitUploadRequest(uploadType, callback)
    override fun getFinishUploadRequest(
            response: FileUploadSuccess,
            callback: NetworkActionCallback<ResponseOk>
    ): FinishUploadRequest =
            FinishUploadRequest(uploadType, response, callback)

    override fun sendMediaPayload(upload: Upload) {
        super.sendMediaPayload(upload)
        asyncFileUploader = AsyncFileUploader(upload)
                .forFile(mediaUri.path)
                .withListener(this)
                .execute()
    }

    override fun onUploadDone(response: ResponseWrapper<FileUploadSuccess>) {
        val error = response.error
        // A null error counts as success, and the result is passed on without its own null check.
        if (error == null) {
            notifyServerForSuccessfulUpload(response.result)
        } else {
            uploadCallback.onUploadError(error.errorMessageResource)
        }
    }
}
