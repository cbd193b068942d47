/*
 * Declares the two sides of the answer details screen: a passive view that renders list data, a
 * refresh indicator and error messages and can close itself, and a presenter that takes load
 * requests, tab clicks and outside events about likes, rewards and users.
 */
package com.evverel.answer

import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.Answer
import com.evverel.network.error.APIError

interface AnswerDetailsContract {
    /**
     * The list is rendered either alone or together with the header, and both forms carry the
     * reward-amount flag.
     */
    interface View {
        fun showList(
            listData: List<AnswerDetailsListData>,
            showRewardAmountIndicator: Boolean,
        )

        fun showListWithHeader(
            listData: List<AnswerDetailsListData>,
            showRewardAmountIndicator: Boolean,
        )

        fun showRefreshing()

        fun hideRefreshing()

        fun showMessage(error: APIError?)

        fun close()
    }

    interface Presenter {
        fun loadQuestion(
            questionId: String,
            userId: String?,
        )

        fun loadMore()

        fun onLikesClick()

        fun onRewardsClick()

        fun onAnswerLiked(questionId: String)

        fun onSecretAnswerUnlocked(updatedAnswer: Answer)

        fun onUserUpdated(userId: String, isFollowing: Boolean)

        fun onUserRemoved(userId: String)

        fun onUserBlocked(userId: String)

        fun onAnswerRemoved(questionId: String)

        fun updateAnswerRewardsWithId(
            questionId: String,
            rewardedCoins: Int,
        )

        fun destroyView()
    }
}
