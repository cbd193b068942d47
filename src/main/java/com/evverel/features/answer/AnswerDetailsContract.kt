/*
 * Defines the contract between the answer-details screen and its presenter. The presenter loads a
 * question with its likers and rewarders and pushes built lists to the view. The view forwards tab
 * clicks, paging and outside events to the presenter. destroyView detaches the view so that late
 * callbacks have nowhere to draw.
 */
package com.evverel.features.answer

import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.Answer
import com.evverel.network.error.APIError

interface AnswerDetailsContract {

    interface View {

        fun showListWithHeader(list: List<out AnswerDetailsListData>, canShowRewardAmount: Boolean)

        fun showList(list: List<out AnswerDetailsListData>, canShowRewardAmount: Boolean)

        /**
         * Implementations must accept null, because the presenter passes the response error even
         * when a load fails without one.
         */
        fun showMessage(error: APIError?)

        fun showRefreshing()

        fun hideRefreshing()

        fun close()
    }

    interface Presenter {

        fun loadQuestion(questionId: String, userId: String?)

        fun onRewardsClick()

        fun onLikesClick()

        fun loadMore()

        fun onAnswerLiked(questionId: String)

        fun onUserUpdated(userId: String, follow: Boolean)

        fun onUserBlocked(userId: String)

        fun onUserRemoved(userId: String)

        fun onAnswerRemoved(questionId: String)

        fun updateAnswerRewardsWithId(questionId: String, rewardCoins: Int)

        fun onSecretAnswerUnlocked(updatedAnswer: Answer)

        fun destroyView()
    }
}
