/*
 * Unlocks a secret answer by checking the user's wallet locally, then asking the repository and
 * mapping its result onto the view's callbacks. One callback object is created per presenter and
 * reused for every request.
 */
package com.evverel.features.answering.secret

import com.evverel.core.user.UserManager
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError

class SecretAnswersPresenter(
    val view: SecretAnswersContract.View,
    val userManager: UserManager,
    val repository: SecretAnswersRepository = SecretAnswersRepositoryImpl()
) : SecretAnswersContract.Presenter {

    private val unlockAnswerCallback = object : SecretAnswersRepository.DataCallback {
        override fun onUnlockAnswerSuccess(wallQuestion: WallQuestion) {
            view.onUnlockSuccess(wallQuestion)
        }

        override fun onUnlockAnswerError(error: APIError) {
            // Two known error ids get their own messages; any other value falls through to the
            // generic showError.
            when (error.errorId) {
                "secret_answer_already_unlocked" ->
                    view.showAnswerAlreadyUnlockedError()
                "not_enough_coins" ->
                    view.showOutOfCoinsError()
                else -> view.showError(error)
            }
        }
    }

    override fun unlock(questionId: String, price: Int) {
        if (isUserHasEnoughCoinsForUnlock(price)) {
            repository.requestUnlockAnswer(questionId, unlockAnswerCallback)
        } else {
            view.showOutOfCoinsError()
        }
    }

    private fun isUserHasEnoughCoinsForUnlock(price: Int): Boolean {
        // An equal balance is enough: a wallet total of 10 unlocks an answer priced 10.
        return userManager.user.wallet.total >= price
    }
}
