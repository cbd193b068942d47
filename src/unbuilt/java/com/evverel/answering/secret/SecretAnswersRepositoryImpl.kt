/*
 * Sends an UnlockAnswerRequest and turns its result wrapper into one callback call.
 */
package com.evverel.answering.secret

import com.evverel.network.request.answer.UnlockAnswerRequest
import com.evverel.network.response.answer.UnlockSecretAnswerResponse

class SecretAnswersRepositoryImpl : SecretAnswersRepository {
    override fun requestUnlockAnswer(questionId: String, callback: SecretAnswersRepository.DataCallback) {
        UnlockAnswerRequest(questionId) { wrapper ->
            val result = wrapper.result
            // Any non-null result counts as success and is cast.
            if (result != null) {
                // The cast throws if the result is another type.
                val response = result as UnlockSecretAnswerResponse
                callback.onUnlockAnswerSuccess(response.question)
            } else {
                // If both result and error are null, neither callback runs and the view hears
                // nothing.
                wrapper.error?.let {
                    callback.onUnlockAnswerError(it)
                }
            }
        }.execute()
    }
}
