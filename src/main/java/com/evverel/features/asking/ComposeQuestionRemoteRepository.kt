/*
 * Sends questions, shoutouts and thread questions to the server, uploads question images, and
 * reports each outcome through a ComposeQuestionRepository.Callback. Each send builds a request
 * object with a response lambda and executes it. A non-null result counts as success; otherwise a
 * non-null error is forwarded. Image uploads go through QuestionMediaUploader with UploadCallback,
 * which passes the upload id on only inside the lambda it gives to the callback's
 * imageUploadSuccess.
 */
package com.evverel.features.asking

import android.net.Uri
import com.evverel.core.eventbus.events.BusEventThreadQuestionSent
import com.evverel.core.upload.MediaUploadCallback
import com.evverel.core.upload.QuestionMediaUploader
import com.evverel.features.thread.ThreadQuestion
import com.evverel.network.request.question.AskQuestionRequest
import com.evverel.network.request.shoutout.ShoutOutOnboardingRequest
import com.evverel.network.request.shoutout.ShoutoutRequest
import com.evverel.network.response.upload.FileUploadSuccess
import org.greenrobot.eventbus.EventBus

class ComposeQuestionRemoteRepository : ComposeQuestionRepository {

    override fun sendQuestion(
        question: String,
        audience: List<String>,
        isAnonymous: Boolean,
        isPrivate: Boolean,
        callback: ComposeQuestionRepository.Callback,
        fileUploadId: Long?
    ) {
        AskQuestionRequest(
            audience,
            question,
            isAnonymous,
            isPrivate,
            fileUploadId
        ) { response ->
            if (response.result != null) {
                callback.questionDeliverySuccess()
            } else {
                // A response with neither a result nor an error triggers no callback at all, so
                // the caller hears nothing back.
                response.error?.let { callback.questionDeliveryError(it) }
            }
        }.execute()
    }

    override fun uploadImage(
        mediaUri: Uri,
        callback: ComposeQuestionRepository.Callback,
        action: (fileUploadId: Long) -> Unit
    ) {
        QuestionMediaUploader(mediaUri).apply {
            // The upload callback is set before initUpload so the uploader has somewhere to report
            // its results once it starts.
            setMediaUploadCallback(UploadCallback(callback, action))
            initUpload()
        }
    }

    override fun sendShoutout(
        question: String,
        isAnonymous: Boolean,
        callback: ComposeQuestionRepository.Callback,
        fileUploadId: Long?
    ) {
        ShoutoutRequest(
            question,
            isAnonymous,
            fileUploadId
        ) { response ->
            if (response.result != null) {
                callback.shoutoutDeliverySuccess()
            } else {
                // Shoutout failures reuse questionDeliveryError, so listeners see the same error
                // path for questions and shoutouts.
                response.error?.let { callback.questionDeliveryError(it) }
            }
        }.execute()
    }

    override fun sendShoutoutOnboarding(callback: ComposeQuestionRepository.Callback) {
        ShoutOutOnboardingRequest { response ->
            if (response.result != null) {
                callback.shoutoutDeliverySuccess()
            } else {
                response.error?.let { callback.questionDeliveryError(it) }
            }
        }.execute()
    }

    override fun sendThreadQuestion(
        threadQuestion: ThreadQuestion,
        isAnonymous: Boolean,
        callback: ComposeQuestionRepository.Callback
    ) {
        // A thread question goes to the thread owner alone, is never private and never carries an
        // upload. setThreadId is applied before execute so the request carries the thread.
        AskQuestionRequest(
            listOf(threadQuestion.threadOwnerId),
            threadQuestion.question,
            isAnonymous,
            false,
            null
        ) { response ->
            if (response.result != null) {
                callback.questionDeliverySuccess()
                // The sticky event is posted after the success callback and stays on the default
                // bus, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(BusEventThreadQuestionSent())
            } else {
                response.error?.let { callback.questionDeliveryError(it) }
            }
        }.apply { setThreadId(threadQuestion.threadId) }.execute()
    }

    class UploadCallback(
        private val callback: ComposeQuestionRepository.Callback,
        val action: (fileUploadId: Long) -> Unit
    ) : MediaUploadCallback<FileUploadSuccess> {
        override fun onUploadError(errorMessageResource: Int) {
            callback.imageUploadError(errorMessageResource)
        }

        /**
         * The id is not handed to action directly. It is captured in a lambda given to
         * imageUploadSuccess, so the Callback implementation decides whether and when the
         * follow-up runs. The response body is ignored.
         */
        override fun onUploadSuccess(fileUploadId: Long, response: FileUploadSuccess?) {
            callback.imageUploadSuccess { action.invoke(fileUploadId) }
        }
    }
}
