/*
 * Defines the presenter and view pair for rewarding an answer with coins. The presenter is
 * initialized with a wall question and reacts to clicks and to the bubble being hidden. It drives
 * the view's counters, which it passes as preformatted strings, along with its animations, active
 * state and error messages.
 */
package com.evverel.answer.reward

import android.content.Context

import com.evverel.network.error.APIError
import com.evverel.model.domain.wall.WallQuestion

interface RewardContract {

    interface Presenter {
        fun onClick()
        fun init(wallQuestion: WallQuestion)
        fun onHideBubble()
    }

    interface View {
        val context: Context
        fun updateCoinsCounter(counter: String)
        fun updateBubbleCounter(counter: String)
        fun startClickAnimation()
        fun applyState(active: Boolean)
        fun animateToActiveState()
        fun showError(error: APIError)
        fun showDailyLimitReachedError()
        fun showOutOfCoinsError()
        fun showCoinsCounter()
        fun hideCoinsCounter()
        fun showOwnAnswerRewardError()
    }
}
