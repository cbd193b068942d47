/*
 * Declares the unlock request and the callback that returns either the updated question or an API
 * error.
 */
package com.evverel.features.answering.secret

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError

interface SecretAnswersRepository {
    interface DataCallback {
        fun onUnlockAnswerSuccess(wallQuestion: WallQuestion)
        fun onUnlockAnswerError(error: APIError)
    }

    fun requestUnlockAnswer(questionId: String, callback: DataCallback)
}
