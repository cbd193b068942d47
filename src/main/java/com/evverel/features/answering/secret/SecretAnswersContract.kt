/*
 * Pairs the view callbacks that report unlock outcomes with the unlock action the view calls on
 * the presenter.
 */
package com.evverel.features.answering.secret

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError

interface SecretAnswersContract {

    interface View {
        fun showOutOfCoinsError()
        fun showAnswerAlreadyUnlockedError()
        fun showError(error: APIError)
        fun onUnlockSuccess(wallQuestion: WallQuestion)
    }

    interface Presenter {
        fun unlock(questionId: String, price: Int)
    }
}
