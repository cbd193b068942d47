/*
 * Sends an UnlockAnswerRequest for the question id and forwards the outcome to the callback.
 */
package com.evverel.features.answering.secret

import com.evverel.network.request.answer.UnlockAnswerRequest
import com.evverel.network.response.answer.UnlockSecretAnswerResponse

class SecretAnswersRepositoryImpl : SecretAnswersRepository {

    override fun requestUnlockAnswer(questionId: String, callback: SecretAnswersRepository.DataCallback) {
        UnlockAnswerRequest(questionId) {
            // A result is cast to UnlockSecretAnswerResponse and takes precedence over an error;
            // if both are null, neither callback runs.
            when {
                it.result != null -> callback.onUnlockAnswerSuccess(
                    (it.result as UnlockSecretAnswerResponse).question
                )
                it.error != null -> callback.onUnlockAnswerError(it.error)
            }
        }.execute()
    }
}
