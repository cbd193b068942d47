/*
 * Declares how the answer-details screen loads a question, a profile and paged lists of likers and
 * rewarders, and how it queries or edits what has been loaded. Load results come back through
 * callbacks, while the getters, has-more checks and loading checks read what earlier loads left
 * behind.
 */
package com.evverel.features.answer.repository

import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.network.error.APIError
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.callback.NetworkActionCallback

interface AnswerDetailsRepository {
  fun loadQuestion(entityId: String, userId: String?, callback: NetworkActionCallback<QuestionsResponse>)
  fun loadProfile(profileId: String, callback: NetworkActionCallback<UserResponse>)
  /**
   * In the implementation the Force variants clear their list and start again from the first page,
   * while the plain variants continue after what is already held.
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

  fun isUserRewardedAnswer(userId: String): Boolean

  interface OnLikersLoadedCallback {
    fun onLikersLoaded(users: List<AnswerDetailsListData>)
    /**
     * The error passed here may be null.
     */
    fun onLikersLoadError(error: APIError?)
  }

  interface OnRewardersLoadedCallback {
    fun onRewardersLoaded(rewarders: List<AnswerRewarder>)
    fun onRewardersLoadError(error: APIError?)
  }
}
