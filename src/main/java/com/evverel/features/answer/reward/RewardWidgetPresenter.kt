/*
 * Lets the user tap to add coins to an answer's reward, and sends the collected coins as one batch
 * when the bubble hides. Taps add to newCoinsCount, as long as the wallet can cover them.
 * onHideBubble moves the pending coins into sentCoinsCount and hands them to the repository. The
 * shared callback then either adds the result to rewardCoins, updates the wallet and broadcasts
 * the change, or resets the state. init must run before any other call, since wallQuestion is set
 * there and only one batch is sent at a time.
 */
package com.evverel.features.answer.reward

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenInAppReviewAction
import com.evverel.core.user.UserManager
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.model.domain.answer.AnswerReward
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage

class RewardWidgetPresenter(
    private val rewardView: RewardContract.View,
    private val userManager: UserManager,
    private val localStorage: LocalStorage,
    private val repository: RewardWidgetRepository = RewardWidgetRepositoryImpl(),
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()
) : RewardContract.Presenter {

    /**
     * Coins added per tap. It is read once at construction from the shared configuration instance,
     * not from the injected appConfiguration.
     */
    private val answerRewardAmount: Int = AppConfiguration.instance().allowedAnswerRewardAmount()

    /**
     * One callback serves every send, so it works on the presenter's live counters, not on a
     * snapshot taken when the request was made.
     */
    private val rewardRepositoryCallBack = object : RewardWidgetRepository.DataCallback {
        override fun onRewardSentSuccess(answerReward: AnswerReward) {
            // The amount actually granted is added, which can be less than the batch when the
            // reward was partial. The full sent batch is still cleared below.
            rewardCoins += answerReward.rewardAmount
            userManager.updateWalletTotal(answerReward.total)
            WallItemBroadcastReceiver.notifyAnswerRewardsChanged(rewardView.getContext(), wallQuestion.qid, rewardCoins)
            OpenInAppReviewAction(localStorage).execute()
            // The sent batch is removed only after success, so taps made meanwhile stay pending.
            newCoinsCount -= sentCoinsCount
            sentCoinsCount = 0
            if (PARTIAL_REWARD_REASON_NOT_ENOUGH_COINS == answerReward.partialRewardReason) {
                rewardView.showOutOfCoinsError()
            }
            // A hide that came during the send was deferred, so replaying it now sends the coins
            // tapped in the meantime.
            if (isHiddenWhileSending) {
                isHiddenWhileSending = false
                onHideBubble()
            }
        }

        override fun onRewardSentError(error: APIError) {
            when (error.errorId) {
                // A blocked user's pending coins are kept in the local total and no error is
                // shown. Every other error discards them.
                ERROR_USER_BLOCKED -> {
                    rewardCoins += newCoinsCount
                    newCoinsCount = 0
                    sentCoinsCount = 0
                    isHiddenWhileSending = false
                }
                ERROR_DAILY_LIMIT_EXCEEDED -> {
                    // Clears the counters and re-runs init, which reloads the count and state from
                    // the question's answer object.
                    resetToInitialState()
                    rewardView.showDailyLimitReachedError()
                }
                ERROR_REWARDED_YOURSELF -> {
                    resetToInitialState()
                    rewardView.showOwnAnswerRewardError()
                }
                ERROR_NOT_ENOUGH_COINS -> {
                    resetToInitialState()
                    rewardView.showOutOfCoinsError()
                }
                else -> {
                    resetToInitialState()
                    rewardView.showError(error)
                }
            }
        }
    }

    private lateinit var wallQuestion: WallQuestion
    private var isActiveState = false
    private var newCoinsCount = 0
    private var sentCoinsCount = 0
    private var isHiddenWhileSending = false
    private var rewardCoins = 0

    /**
     * Also reached through resetToInitialState, so it takes its values from wallQuestion.answer
     * each time it is called.
     */
    override fun init(wallQuestion: WallQuestion) {
        this.wallQuestion = wallQuestion
        rewardCoins = wallQuestion.answer.rewardCoins
        isActiveState = wallQuestion.answer.rewardedByMe
        rewardView.applyState(isActiveState)
        updateCoinsCount(rewardCoins, newCoinsCount)
    }

    /**
     * Branch order matters: an own answer or a locked answer is checked before coins are counted,
     * and a coin sale is offered only when the coins run out.
     */
    override fun onClick() {
        when {
            isOwnQuestion                 -> rewardView.showOwnAnswerRewardError()
            shouldShowAnswerLockedDialog() -> rewardView.showAnswerLockedDialog(wallQuestion)
            isCoinsAvailable              -> {
                incrementCoinsCount()
                if (isActiveState) {
                    rewardView.startClickAnimation()
                } else {
                    rewardView.animateToActiveState()
                    isActiveState = true
                }
                updateCoinsCount(totalCoinsCount, newCoinsCount)
            }
            AppConfiguration.instance().isCoinsSaleOnRewardEnabled -> rewardView.showCoinSaleDialog()
            else -> rewardView.showOutOfCoinsError()
        }
    }

    private fun shouldShowAnswerLockedDialog(): Boolean =
        wallQuestion.answer.isLocked() && appConfiguration.isSecretAnswersDisplayEnabled

    /**
     * At most one request is in flight; a hide during a send only sets a flag.
     */
    override fun onHideBubble() {
        if (sentCoinsCount > 0) {
            isHiddenWhileSending = true
            return
        }
        // Every coin tapped so far becomes the batch, and newCoinsCount is lowered only in the
        // success callback.
        sentCoinsCount = newCoinsCount
        repository.sendReward(wallQuestion.qid, sentCoinsCount, rewardRepositoryCallBack)
    }

    private val isOwnQuestion: Boolean
        get() = wallQuestion.answer.isAuthorCurrentUser

    private val isCoinsAvailable: Boolean
        get() = userCoinsCount >= newCoinsCount + answerRewardAmount

    private val userCoinsCount: Int
        get() = userManager.user.wallet.total

    /**
     * The number shown during tapping: the confirmed rewards plus the pending coins.
     */
    private val totalCoinsCount: Int
        get() = newCoinsCount + rewardCoins

    private fun resetToInitialState() {
        newCoinsCount = 0
        sentCoinsCount = 0
        isHiddenWhileSending = false
        init(wallQuestion)
    }

    private fun incrementCoinsCount() {
        newCoinsCount += answerRewardAmount
    }

    /**
     * The parameters shadow the fields. The bubble counter changes only when coins are pending,
     * and the main counter is hidden at zero.
     */
    private fun updateCoinsCount(totalCoinsCount: Int, newCoinsCount: Int) {
        if (newCoinsCount > 0) {
            rewardView.updateBubbleCounter(newCoinsCount.toString())
        }
        if (totalCoinsCount > 0) {
            rewardView.showCoinsCounter()
            rewardView.updateCoinsCounter(totalCoinsCount)
        } else {
            rewardView.hideCoinsCounter()
        }
    }

    companion object {

        /**
         * Matched against the success result's partialRewardReason, while ERROR_NOT_ENOUGH_COINS,
         * with the same text, is matched against error ids.
         */
        private const val PARTIAL_REWARD_REASON_NOT_ENOUGH_COINS = "not_enough_coins"
        private const val ERROR_USER_BLOCKED = "user_blocked"
        private const val ERROR_DAILY_LIMIT_EXCEEDED = "daily_limit_exceeded"
        private const val ERROR_REWARDED_YOURSELF = "rewarded_yourself"
        private const val ERROR_NOT_ENOUGH_COINS = "not_enough_coins"
    }
}
