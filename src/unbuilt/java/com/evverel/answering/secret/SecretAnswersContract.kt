/*
 * Holds the callbacks through which the unlock presenter reports success and each kind of error to
 * its screen.
 */
package com.evverel.answering.secret

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError

interface SecretAnswersContract {

    interface View {
        fun showOutOfCoinsError()
        fun showAnswerAlreadyUnlockedError()
        fun showError(error: APIError)
        fun onUnlockSuccess(wallQuestion: WallQuestion)
    }
}
