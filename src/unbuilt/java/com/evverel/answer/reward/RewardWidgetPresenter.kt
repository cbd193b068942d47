/*
 * Drives the reward button on an answer. Each click that the wallet can cover adds a fixed step to
 * a pending count and animates the view. When the bubble hides, the whole pending count goes out
 * in one request through the repository. The callback folds the result into the shown total,
 * updates the wallet and broadcasts the change, or rebuilds state from the question on most
 * errors. init must run before onClick or onHideBubble, because wallQuestion is lateinit and both
 * read it.
 */
package com.evverel.answer.reward

import com.evverel.answer.receiver.WallItemBroadcastReceiver
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenInAppReviewAction
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.answer.AnswerReward
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.user.UserManager
import com.evverel.util.CounterShortener

class RewardWidgetPresenter(private val rewardView: RewardContract.View,
                            private val userManager: UserManager,
                            private val localStorage: LocalStorage,
                            private val repository: RewardWidgetRepository = RewardWidgetRepositoryImpl(),
                            private val appConfiguration: AppConfiguration = AppConfiguration.instance()) :
        RewardContract.Presenter {

    /**
     * Coins added per click, read once at construction from the shared configuration instance.
     */
    private val answerRewardAmount: Int = AppConfiguration.instance().allowedAnswerRewardAmount()
    /**
     * Coins already credited to the answer; the shown total is this plus the pending count.
     */
    private var rewardCoins: Int = 0
    /**
     * Coins clicked but not yet sent, cleared after a success, on "user_blocked", or by
     * resetToInitialState.
     */
    private var newCoinsCount: Int = 0
    /**
     * Chooses between the activation animation and the click pulse in onClick.
     */
    private var isActiveState = false
    private lateinit var wallQuestion: WallQuestion

    /**
     * newCoinsCount is left untouched here, so resetToInitialState zeroes it first. Example:
     * rewardCoins 30 and pending 0 leave the bubble as is and show a counter of 30.
     */
    override fun init(wallQuestion: WallQuestion) {
        this.wallQuestion = wallQuestion
        rewardCoins = wallQuestion.answer.rewardCoins
        isActiveState = wallQuestion.answer.rewardedByMe

        rewardView.applyState(isActiveState)
        updateCoinsCount(rewardCoins, newCoinsCount)
    }

    override fun onClick() {
        // Branch order matters: the own-answer and locked checks run first, so neither adds coins,
        // and the sale dialog shows only when coins are short.
        when {
            isOwnQuestion() -> rewardView.showOwnAnswerRewardError()
            shouldShowAnswerLockedDialog() -> rewardView.showAnswerLockedDialog(wallQuestion)
            // Example: step 5, wallet 12, pending 5 gives 12 >= 10, so pending becomes 10; the
            // next click fails because 12 < 15.
            isCoinsAvailable() -> {
                incrementCoinsCount()

                // Only the first click from the inactive state animates and flips the flag; later
                // clicks just pulse.
                if (isActiveState) {
                    rewardView.startClickAnimation()
                } else {
                    rewardView.animateToActiveState()
                    isActiveState = true
                }
                updateCoinsCount(getTotalCoinsCount(), newCoinsCount)
            }
            AppConfiguration.instance().isCoinsSaleOnRewardEnabled() -> rewardView.showCoinSaleDialog()
            else -> rewardView.showOutOfCoinsError()
        }
    }

    private fun shouldShowAnswerLockedDialog(): Boolean =
            wallQuestion.answer.isLocked && appConfiguration.isSecretAnswersDisplayEnabled()

    override fun onHideBubble() {
        // Sends the whole pending amount in one request; the callback below settles it.
        repository.sendReward(wallQuestion.qid, newCoinsCount, rewardRepositoryCallBack)
    }

    private val rewardRepositoryCallBack: RewardWidgetRepository.DataCallback = object : RewardWidgetRepository.DataCallback {
        override fun onRewardSentSuccess(answerReward: AnswerReward) {
            // Credits the server-reported rewardAmount rather than the pending count.
            rewardCoins += answerReward.rewardAmount
            userManager.updateWalletTotal(answerReward.total)
            WallItemBroadcastReceiver.notifyAnswerRewardsChanged(rewardView.context,
                    wallQuestion.qid, rewardCoins)

            OpenInAppReviewAction(localStorage).execute()
            newCoinsCount = 0
            // A partial reward from a coin shortage keeps the credited coins but still shows the
            // out-of-coins error.
            if (answerReward.isNotEnough()) {
                rewardView.showOutOfCoinsError()
            }
        }

        override fun onRewardSentError(error: APIError) {
            // Every error id except "user_blocked" zeroes the pending count and re-runs init,
            // restoring the counter and active state from wallQuestion.
            when (error.errorId) {
                "rewarded_yourself" -> {
                    resetToInitialState()
                    rewardView.showOwnAnswerRewardError()
                }
                "not_enough_coins" -> {
                    resetToInitialState()
                    rewardView.showOutOfCoinsError()
                }
                "user_blocked" -> {
                    // Moves the pending coins into the shown total without a reset or message.
                    rewardCoins += newCoinsCount
                    newCoinsCount = 0
                }
                "daily_limit_exceeded" -> {
                    resetToInitialState()
                    rewardView.showDailyLimitReachedError()
                }
                else -> {
                    resetToInitialState()
                    rewardView.showError(error)
                }
            }
        }

    }

    private fun AnswerReward.isNotEnough() = partialRewardReason == "not_enough_coins"

    private fun isOwnQuestion() = wallQuestion.answer.isAuthorCurrentUser

    /**
     * The wallet must cover everything pending plus one more step.
     */
    private fun isCoinsAvailable() = getUserCoinsCount() >= newCoinsCount + answerRewardAmount

    /**
     * The wallet is read on each click, and onRewardSentSuccess refreshes it through
     * updateWalletTotal.
     */
    private fun getUserCoinsCount() = userManager.getUser().wallet.total

    private fun getTotalCoinsCount() = newCoinsCount + rewardCoins

    private fun resetToInitialState() {
        newCoinsCount = 0
        init(wallQuestion)
    }

    private fun incrementCoinsCount() {
        newCoinsCount += answerRewardAmount
    }

    /**
     * The bubble changes only for a positive pending count; the total counter hides at zero or
     * below.
     */
    private fun updateCoinsCount(totalCoinsCount: Int, newCoins: Int) {
        if (newCoins > 0) {
            rewardView.updateBubbleCounter(newCoins.toString())
        }
        if (totalCoinsCount > 0) {
            rewardView.showCoinsCounter()
            rewardView.updateCoinsCounter(
                CounterShortener.format(totalCoinsCount.toLong()))
        } else {
            rewardView.hideCoinsCounter()
        }
    }
}
