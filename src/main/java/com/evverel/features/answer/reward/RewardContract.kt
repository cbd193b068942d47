/*
 * Defines the view–presenter contract for the answer reward widget: the presenter is given a wall
 * question and user clicks, and in return drives the view's icon state, counters, animations,
 * dialogs and error toasts.
 */
package com.evverel.features.answer.reward

import android.content.Context
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError

interface RewardContract {

    interface View {
        fun applyState(state: Boolean)

        fun updateBubbleCounter(count: String)

        fun updateCoinsCounter(coinsCount: Int)

        fun showCoinsCounter()

        fun hideCoinsCounter()

        fun startClickAnimation()

        fun getContext(): Context

        fun showOwnAnswerRewardError()

        fun showOutOfCoinsError()

        fun showDailyLimitReachedError()

        fun animateToActiveState()

        fun showCoinSaleDialog()

        fun showAnswerLockedDialog(wallQuestion: WallQuestion)

        fun showError(error: APIError)
    }

    interface Presenter {

        /**
         * Must be called before the first click, so the presenter knows which question the reward
         * applies to.
         */
        fun init(wallQuestion: WallQuestion)

        fun onClick()

        fun onHideBubble()
    }
}
