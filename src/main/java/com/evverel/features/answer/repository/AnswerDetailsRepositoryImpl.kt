/*
 * Implements the answer-details repository by firing network requests and keeping paged likers and
 * rewarders in a shared AnswerDetailsCache. Each list load marks its own request state as loading
 * and passes the current cached count to the request. The inner callbacks then clear the loading
 * flag, append the new page to the cache, record whether more pages exist and hand the cached list
 * to the caller. The force variants clear one list first so paging restarts, and the getters and
 * membership checks read the same cache.
 */
package com.evverel.features.answer.repository

import com.evverel.features.answer.cache.AnswerDetailsCache
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.features.answer.state.AnswerDetailsRequestState
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.network.request.FetchQuestionItemRequest
import com.evverel.network.request.answer.FetchAnswerLikersRequest
import com.evverel.network.request.answer.FetchAnswerRewardersRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.answer.AnswerLikersResponse
import com.evverel.network.response.answer.AnswerRewardersResponse
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * The two request states are kept separate so likers and rewarders page and report loading
 * independently; shoutoutFollowUpSource is passed unchanged into every question request.
 */
class AnswerDetailsRepositoryImpl(
  private val cache: AnswerDetailsCache,
  private val likesRequestState: AnswerDetailsRequestState,
  private val rewardersRequestState: AnswerDetailsRequestState,
  private val shoutoutFollowUpSource: String?
) : AnswerDetailsRepository {

  override fun loadQuestion(entityId: String, userId: String?, callback: NetworkActionCallback<QuestionsResponse>) {
    // The cache is cleared before a question is fetched, so likers and rewarders gathered for an
    // earlier question are not mixed in.
    cache.clear()
    FetchQuestionItemRequest(entityId, shoutoutFollowUpSource, callback).apply {
      // A null or empty userId is not appended, leaving the request built from entityId and the
      // source alone.
      if (!userId.isNullOrEmpty()) {
        appendUserId(userId)
      }
    }.execute()

  }

  override fun loadProfile(profileId: String, callback: NetworkActionCallback<UserResponse>) {
    FetchUserDetailsRequest(profileId, callback).execute()
  }

  override fun loadLikersForce(
      profileId: String,
      questionId: String,
      callback: AnswerDetailsRepository.OnLikersLoadedCallback
  ) {
    // Clearing first makes cache.likers.size zero, so the request below asks for the first page
    // again.
    cache.clearLikers()
    loadLikers(profileId, questionId, callback)
  }

  override fun loadLikers(
      profileId: String,
      questionId: String,
      callback: AnswerDetailsRepository.OnLikersLoadedCallback
  ) {
    // The flag is raised here and lowered only in AnswerLikersCallback, so isLikersLoading reports
    // true until the response arrives.
    likesRequestState.setIsLoading(true)
    // The count of likers already cached is the third argument, so with 20 cached the next request
    // continues after those 20.
    FetchAnswerLikersRequest(
        profileId,
        questionId,
        cache.likers.size,
        AnswerLikersCallback(callback)
    ).execute()
  }

  override fun loadRewardersForce(
      questionId: String,
      callback: AnswerDetailsRepository.OnRewardersLoadedCallback
  ) {
    cache.clearRewarders()
    loadRewarders(questionId, callback)
  }

  override fun loadRewarders(questionId: String, callback: AnswerDetailsRepository.OnRewardersLoadedCallback) {
    // Same paging pattern as loadLikers: rewarders.size gives the continuation point and the flag
    // is cleared in AnswerRewardersCallback.
    rewardersRequestState.setIsLoading(true)
    FetchAnswerRewardersRequest(
        questionId,
        cache.rewarders.size,
        AnswerRewardersCallback(callback)
    ).execute()
  }

  /**
   * Returns likersWithAnonymous, while onLikersLoaded receives cache.likers, so the two lists can
   * differ.
   */
  override fun getLikersList(): List<AnswerDetailsListData> =
    cache.likersWithAnonymous

  override fun getRewardersList(): List<AnswerRewarder> =
    cache.rewarders

  override fun hasMoreLikers(): Boolean =
    likesRequestState.canLoadMore()

  override fun hasMoreRewarders(): Boolean =
    rewardersRequestState.canLoadMore()

  override fun hasLikersOrRewardes(): Boolean =
    cache.likersWithAnonymous.isNotEmpty() || cache.rewarders.isNotEmpty()

  override fun isRewardersLoading(): Boolean = rewardersRequestState.isLoading()

  override fun isLikersLoading(): Boolean = likesRequestState.isLoading()

  override fun onUserUpdated(userId: String, isFriend: Boolean) {
    // Only the first matching liker is updated; un-friending also clears isFavorite, so a
    // non-friend is never left marked as favorite.
    cache.likers.find { userId == it.uid }?.let {
      it.friend = isFriend
      if (!isFriend) it.isFavorite = false
    }
  }

  override fun onUserRemoved(userId: String) {
    // Removes every cached liker with that uid; rewarders are left untouched.
    cache.likers.removeAll { userId == it.uid }
  }

  override fun isUserRewardedAnswer(userId: String): Boolean {
    return cache.rewarders.any { userId == it.uid }
  }

  inner class AnswerLikersCallback(
      private val callback: AnswerDetailsRepository.OnLikersLoadedCallback
  ) : NetworkActionCallback<AnswerLikersResponse> {
    override fun onNetworkActionDone(response: ResponseWrapper<AnswerLikersResponse>) {
      // Loading is cleared before the result is checked, so it also ends on error; if neither
      // users nor an error is present, no callback is made.
      likesRequestState.setIsLoading(false)
      // A page is accepted only when users is non-null; the anonymous count and hasMore are taken
      // from that same response.
      if (response.result?.users != null) {
        cache.addLikers(response.result.users)
        cache.addAnonLikesCount(response.result.anonymousLikesCount)
        likesRequestState.setHasMoreItem(response.result.hasMore)
        callback.onLikersLoaded(cache.likers)
      } else if (response.error != null) {
        callback.onLikersLoadError(response.error)
      }
    }
  }

  inner class AnswerRewardersCallback(
      private val callback: AnswerDetailsRepository.OnRewardersLoadedCallback
  ) : NetworkActionCallback<AnswerRewardersResponse> {
    override fun onNetworkActionDone(response: ResponseWrapper<AnswerRewardersResponse>) {
      rewardersRequestState.setIsLoading(false)
      // Unlike the likers path, any non-null result is accepted, and its answerRewarders list is
      // added as it is.
      if (response.result != null) {
        with(response.result) {
          cache.addRewarders(answerRewarders)
          rewardersRequestState.setHasMoreItem(hasMore)
        }
        callback.onRewardersLoaded(cache.rewarders)
      } else if (response.error != null) {
        callback.onRewardersLoadError(response.error)
      }
    }
  }
}
