/*
 * Declares the unlock request and the pair of callbacks through which its outcome returns
 * asynchronously.
 */
package com.evverel.answering.secret

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError

interface SecretAnswersRepository {

    fun requestUnlockAnswer(questionId: String, callback: DataCallback)

    interface DataCallback {
        fun onUnlockAnswerSuccess(wallQuestion: WallQuestion)
        fun onUnlockAnswerError(error: APIError)
    }
}
