/*
 * Declares the view and presenter contract for an answer details screen. The presenter loads a
 * question and answer, pages in more items, and reacts to likes, rewards, pins, blocks, removals
 * and user updates. The view receives lists, refresh state and API errors, and can close itself.
 */
package com.evverel.answer

import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.network.error.APIError

interface AnswerDetailsContact {

    interface View {
        /**
         * hasMore tells the view whether further pages may follow.
         */
        fun showList(adapterItems: List<AnswerDetailsListData>, hasMore: Boolean)
        fun showListWithHeader(adapterItems: List<AnswerDetailsListData>, hasMore: Boolean)
        fun hideRefreshing()
        fun showMessage(text: APIError)
        fun showRefreshing()
        fun close()
    }

    interface Presenter {
        fun loadMore()
        fun onLikesClick()
        fun onRewardsClick()
        fun loadQuestion(questionId: String, answerId: String)
        fun updatePinnedAnswerWithId(answerId: String, pinned: Boolean)
        fun updateAnswerRewardsWithId(answerId: String, updatedRewards: Int)
        fun onUserBlocked(userId: String)
        fun onAnswerRemoved(itemId: String)
        fun onUserRemoved(userId: String)
        fun onUserUpdated(userId: String, isFriend: Boolean)
        fun onAnswerLiked(itemId: String)
        /**
         * Presenter hook for when the view is torn down.
         */
        fun destroyView()
    }
}
