/*
 * Runs the unlock flow. It first checks the locally known wallet, then asks the repository and
 * routes the outcome to the matching view method.
 */
package com.evverel.answering.secret

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.user.UserManager

class SecretAnswersPresenter(
    val view: SecretAnswersContract.View,
    private val userManager: UserManager,
    private val repository: SecretAnswersRepository = SecretAnswersRepositoryImpl()
) {
    private val unlockAnswerCallback = object : SecretAnswersRepository.DataCallback {
        override fun onUnlockAnswerSuccess(wallQuestion: WallQuestion) {
            view.onUnlockSuccess(wallQuestion)
        }

        override fun onUnlockAnswerError(error: APIError) {
            // The server's "not_enough_coins" reaches the same view method as the local coin
            // check.
            when (error.getErrorId()) {
                "not_enough_coins" -> view.showOutOfCoinsError()
                "secret_answer_already_unlocked" -> view.showAnswerAlreadyUnlockedError()
                else -> view.showError(error)
            }
        }
    }

    fun unlock(questionId: String, price: Int) {
        if (isUserHasEnoughCoinsForUnlock(price)) {
            repository.requestUnlockAnswer(questionId, unlockAnswerCallback)
        } else {
            view.showOutOfCoinsError()
        }
    }

    private fun isUserHasEnoughCoinsForUnlock(price: Int): Boolean {
        // Equality passes: a total of 10 with a price of 10 unlocks, while a total of 9 shows the
        // out-of-coins error without any request.
        return userManager.user.wallet.total >= price
    }

}
