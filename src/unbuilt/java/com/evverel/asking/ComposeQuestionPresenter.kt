/*
 * Drives the compose-question screen: it checks the audience, shows loading, logs statistics and
 * hands the request to the repository with itself as the callback. Each repository callback hides
 * loading before updating the view, and success callbacks then record an analytics event.
 */
package com.evverel.asking

import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.network.error.APIError

class ComposeQuestionPresenter(
    private val view: ComposeQuestionView,
    private val repository: ComposeQuestionRepository,
    private val statisticsLog: AskQuestionStatisticsLog,
    private val firebaseStatisticManager: FirebaseStatisticManager
) : ComposeQuestionRepository.Callback {

    fun sendQuestion(question: String, targetPeople: List<WhoToAskProfile>, isAnonymous: Boolean) {
        val questionTargetAudience = QuestionTargetAudience(targetPeople, isAnonymous)
        // An empty audience returns without showing loading or calling the repository, so the view
        // gets no response.
        if (questionTargetAudience.selectedAudienceIds().isNotEmpty()) {
            proceedQuestionSending(questionTargetAudience, isAnonymous, question)
        }
    }

    fun sendShoutout(question: String, isAnonymous: Boolean) {
        proceedToShoutoutSending(question, isAnonymous)
    }

    private fun proceedQuestionSending(
        questionTargetAudience: QuestionTargetAudience,
        isAnonymous: Boolean,
        question: String
    ) {
        view.showLoading()
        // Statistics are logged before the request is sent, so they are recorded even when
        // delivery later fails.
        trackQuestionSendingStats(isAnonymous, questionTargetAudience, question)
        // The fourth argument is triggerDaily, always false from this screen.
        repository.sendQuestion(
            question,
            questionTargetAudience.selectedAudienceIds(),
            isAnonymous,
            false,
            this
        )
    }

    private fun trackQuestionSendingStats(
        isAnonymous: Boolean,
        questionTargetAudience: QuestionTargetAudience,
        question: String
    ) {
        statisticsLog.logAskQuestionStatistics(
            AskQuestionStatistics(
                isAnonymous = isAnonymous,
                targetAudienceCount = questionTargetAudience.selectedAudienceIds().size
            )
        )
    }

    private fun proceedToShoutoutSending(question: String, isAnonymous: Boolean) {
        view.showLoading()
        repository.sendShoutout(question, isAnonymous, this)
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
     * Shoutout failures also arrive here, since Callback has a single error method.
     */
    override fun questionDeliveryError(error: APIError) {
        view.hideLoading()
        view.showError(error.errorMessageResource)
    }
}
