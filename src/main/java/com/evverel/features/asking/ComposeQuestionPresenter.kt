/*
 * Drives sending either a question to chosen people or a broadcast shoutout, optionally uploading
 * an image first. Each path shows loading and then either calls the repository directly or uploads
 * the image and continues through a lambda that receives the image id. The presenter passes itself
 * as the repository callback, so success and error callbacks hide loading and update the view.
 * Both success callbacks also record a Firebase event.
 */
package com.evverel.features.asking

import android.net.Uri

import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.network.error.APIError

class ComposeQuestionPresenter(
    private val view: ComposeQuestionView,
    private val repository: ComposeQuestionRepository,
    private val statisticsLog: AskQuestionStatisticsLog,
    private val firebaseStatisticManager: FirebaseStatisticManager
) : ComposeQuestionRepository.Callback {

    fun sendQuestion(question: String, targetPeople: List<WhoToAskProfile>, anonymous: Boolean, uri: Uri?) {
        var targetAudience = QuestionTargetAudience(targetPeople, anonymous)

        // With no selected recipients, nothing happens at all: no loading, no statistics and no
        // request.
        if (!targetAudience.selectedAudienceIds().isEmpty() ) {
            if (uri != null) {
                proceedUploadImageForQuestion(question, targetAudience, anonymous, uri)
            } else {
                proceedQuestionSending(targetAudience, anonymous, question)
            }
        }
    }

    private fun proceedUploadImageForQuestion(question: String, targetAudience: QuestionTargetAudience, anonymous: Boolean, uri: Uri) {
        view.showLoading()
        // The lambda receives the uploaded image id and continues into the send step.
        // imageUploadSuccess below simply runs whatever action it is handed.
        repository.uploadImage(uri, this) { proceedQuestionSending(targetAudience, anonymous, question, it) }
    }

    fun sendShoutout(question: String, anonymous: Boolean, uri: Uri?) {
        if (uri != null) {
            proceedUploadImageForShoutout(question, anonymous, uri)
        } else {
            proceedToShoutoutSending(question, anonymous)
        }
    }

    private fun proceedUploadImageForShoutout(question: String, anonymous: Boolean, uri: Uri) {
        view.showLoading()
        repository.uploadImage(uri, this) { proceedToShoutoutSending(question, anonymous, it) }
    }

    private fun proceedQuestionSending(targetAudience: QuestionTargetAudience, anonymous: Boolean, question: String, imageId: Long? = null) {
        view.showLoading()
        // Statistics are logged when the request is issued, before delivery is confirmed, so sends
        // that later fail are counted as well.
        trackQuestionSendingStats(anonymous, targetAudience, question)
        repository.sendQuestion(question, targetAudience.selectedAudienceIds(), anonymous, false, this, imageId)
    }

    private fun trackQuestionSendingStats(anonymous: Boolean, targetAudience: QuestionTargetAudience, question: String) {
        // The recipient count is the number of selected audience ids. For example, one id yields a
        // "personal_" question type and a delivery bucket of "1".
        AskQuestionStatistics(anonymous, targetAudience.selectedAudienceIds().size).also { statistics ->
            statisticsLog.logAskQuestionStatistics(statistics)
        }
    }

    private fun proceedToShoutoutSending(question: String, anonymous: Boolean, imageId: Long? = null) {
        view.showLoading()
        repository.sendShoutout(question, anonymous, this, imageId)
    }

    override fun shoutoutDeliverySuccess() {
        view.hideLoading()
        view.shoutoutSent()
        firebaseStatisticManager.trackEvent("shoutout_sent")
    }

    override fun questionDeliverySuccess() {
        view.hideLoading()
        view.questionSent()
        firebaseStatisticManager.trackEvent("question_asked")
    }

    /**
     * Just runs the continuation. Loading is already showing, and the send step calls showLoading
     * again.
     */
    override fun imageUploadSuccess(action: () -> Unit) {
        action()
    }

    override fun imageUploadError(errorMessageResource: Int) {
        view.hideLoading()
        view.showError(errorMessageResource)
    }

    override fun questionDeliveryError(error: APIError) {
        view.hideLoading()
        view.showError(error.errorMessageResource)
    }

    /**
     * Hides loading and shows no error message to the user.
     */
    override fun shoutoutLimitExceeded() {
        view.hideLoading()
    }
}
