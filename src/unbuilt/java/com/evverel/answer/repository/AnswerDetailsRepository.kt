/*
 * Declares how an answer's question, author profile and paged likers and rewarders are loaded,
 * plus queries over what has been loaded. Question and profile loads report through the network
 * callback type. Liker and rewarder loads report through the two nested listener interfaces. The
 * list and flag getters read state that earlier loads filled.
 */
package com.evverel.answer.repository

import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.network.error.APIError
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse

interface AnswerDetailsRepository {

    fun loadQuestion(entityId: String, userId: String?, callback: NetworkActionCallback<QuestionsResponse>)

    fun loadProfile(profileId: String, callback: NetworkActionCallback<UserResponse>)

    /**
     * The force variant drops likers already held before loading, so paging restarts from the
     * beginning.
     */
    fun loadLikersForce(profileId: String, questionId: String, callback: OnLikersLoadedCallback)

    fun loadLikers(profileId: String, questionId: String, callback: OnLikersLoadedCallback)

    fun loadRewardersForce(questionId: String, callback: OnRewardersLoadedCallback)

    fun loadRewarders(questionId: String, callback: OnRewardersLoadedCallback)

    fun getLikersList(): List<AnswerDetailsListData>

    fun getRewardersList(): List<AnswerRewarder>

    fun hasMoreLikers(): Boolean

    fun hasMoreRewarders(): Boolean

    fun hasLikersOrRewardes(): Boolean

    fun isLikersLoading(): Boolean

    fun isRewardersLoading(): Boolean

    fun onUserUpdated(userId: String, isFriend: Boolean)

    fun onUserRemoved(userId: String)

    /**
     * True when the user appears among the rewarders loaded so far.
     */
    fun isUserRewardedAnswer(userId: String): Boolean

    interface OnLikersLoadedCallback {
        fun onLikersLoadError(error: APIError?)

        /**
         * The list may be null.
         */
        fun onLikersLoaded(likers: List<AnswerDetailsListData>?)
    }

    interface OnRewardersLoadedCallback {
        fun onRewardersLoadError(error: APIError?)

        fun onRewardersLoaded(rewarders: List<AnswerRewarder>)
    }
}
