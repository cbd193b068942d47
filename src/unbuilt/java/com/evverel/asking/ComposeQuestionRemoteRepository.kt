/*
 * Sends questions, shoutouts and thread questions to the server by building a request object,
 * executing it and turning its asynchronous result into Callback calls. A non-null result means
 * success; otherwise a non-null error is passed on, and when both are null no callback runs.
 */
package com.evverel.asking

import com.evverel.eventbus.events.BusEventThreadQuestionSent
import com.evverel.network.request.question.AskQuestionRequest
import com.evverel.network.request.shoutout.ShoutOutOnboardingRequest
import com.evverel.network.request.shoutout.ShoutoutRequest
import com.evverel.thread.ThreadQuestion
import org.greenrobot.eventbus.EventBus

class ComposeQuestionRemoteRepository : ComposeQuestionRepository {
    override fun sendQuestion(
        question: String,
        audience: List<String>,
        isAnonymous: Boolean,
        triggerDaily: Boolean,
        callback: ComposeQuestionRepository.Callback
    ) {
        // Completion is reported only through the lambda passed to the request.
        AskQuestionRequest(audience, question, isAnonymous, triggerDaily) { result ->
            if (result.result != null) {
                callback.questionDeliverySuccess()
            } else {
                result.error?.let {
                    callback.questionDeliveryError(it)
                }
            }
        }.execute()
    }

    override fun sendShoutout(question: String, isAnonymous: Boolean, callback: ComposeQuestionRepository.Callback) {
        ShoutoutRequest(question, isAnonymous) { result ->
            if (result.result != null) {
                callback.shoutoutDeliverySuccess()
            } else {
                result.error?.let {
                    // Shoutouts have no error method of their own, so their failures go through
                    // questionDeliveryError.
                    callback.questionDeliveryError(it)
                }
            }
        }.execute()
    }

    /**
     * This is not part of ComposeQuestionRepository, so callers need the concrete type; it reports
     * through the shoutout success path.
     */
    fun sendShoutoutOnboarding(callback: ComposeQuestionRepository.Callback) {
        ShoutOutOnboardingRequest { result ->
            if (result.result != null) {
                callback.shoutoutDeliverySuccess()
            } else {
                result.error?.let {
                    callback.questionDeliveryError(it)
                }
            }
        }.execute()
    }

    override fun sendThreadQuestion(
        threadQuestion: ThreadQuestion,
        isAnonymous: Boolean,
        callback: ComposeQuestionRepository.Callback
    ) {
        // The thread owner's id is the only recipient, and triggerDaily is always false.
        AskQuestionRequest(
            listOf(threadQuestion.threadOwnerId),
            threadQuestion.question,
            isAnonymous,
            false
        ) { result ->
            if (result.result != null) {
                callback.questionDeliverySuccess()
                // Posted as sticky and after the callback, so subscribers that register later
                // still receive the latest thread-question-sent event.
                EventBus.getDefault().postSticky(BusEventThreadQuestionSent())
            } else {
                result.error?.let {
                    callback.questionDeliveryError(it)
                }
            }
        }.apply { setThreadId(threadQuestion.threadId) }.execute()
    }
}
