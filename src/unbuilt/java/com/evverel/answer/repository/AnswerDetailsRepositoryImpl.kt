/*
 * Loads answer details through network requests and keeps the paged likers and rewarders in a
 * shared cache. One request-state object per list tracks whether that list is loading and whether
 * more pages exist. Each paged load marks its state as loading and passes the current cache size
 * to the request. The inner callbacks then clear the loading flag, append the page, update the
 * has-more flag and give the caller the whole cached list. Force loads empty a list first, so the
 * next request starts at size 0.
 */
package com.evverel.answer.repository

import com.evverel.answer.cache.AnswerDetailsCache
import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.answer.state.AnswerDetailsRequestState
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.network.request.FetchQuestionItemRequest
import com.evverel.network.request.answer.FetchAnswerLikersRequest
import com.evverel.network.request.answer.FetchAnswerRewardersRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.answer.AnswerLikersResponse
import com.evverel.network.response.answer.AnswerRewardersResponse
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper

class AnswerDetailsRepositoryImpl(private val cache: AnswerDetailsCache,
                                  private val likesRequestState: AnswerDetailsRequestState,
                                  private val rewardersRequestState: AnswerDetailsRequestState,
                                  private val shoutoutFollowUpSource: String?) : AnswerDetailsRepository {

    override fun loadQuestion(entityId: String,
                              userId: String?,
                              callback: NetworkActionCallback<QuestionsResponse>) {
        // The cache is cleared before fetching, so lists from a previously loaded question are not
        // mixed with the new one.
        cache.clear()
        val request = FetchQuestionItemRequest(entityId, shoutoutFollowUpSource, callback)
        // The safe call compared with true skips both a null userId and an empty one.
        if (userId?.isNotEmpty() == true) {
            request.appendUserId(userId)
        }
        request.execute()
    }

    override fun loadProfile(profileId: String, callback: NetworkActionCallback<UserResponse>) {
        FetchUserDetailsRequest(profileId, callback).execute()
    }

    override fun loadLikersForce(profileId: String, questionId: String, callback: OnLikersLoadedCallback) {
        // With likers emptied, the following load passes a size of 0.
        cache.clearLikers()
        loadLikers(profileId, questionId, callback)
    }

    override fun loadLikers(profileId: String, questionId: String, callback: OnLikersLoadedCallback) {
        likesRequestState.setIsLoading(true)
        // The count of likers already cached is passed along: 0 after a force clear, 20 after one
        // page of 20.
        FetchAnswerLikersRequest(profileId, questionId, cache.getLikers().size, AnswerLikersCallback(callback)).execute()
    }

    override fun loadRewardersForce(questionId: String, callback: OnRewardersLoadedCallback) {
        cache.clearRewarders()
        loadRewarders(questionId, callback)
    }

    override fun loadRewarders(questionId: String, callback: OnRewardersLoadedCallback) {
        rewardersRequestState.setIsLoading(true)
        FetchAnswerRewardersRequest(questionId, cache.getRewarders().size, AnswerRewardersCallback(callback)).execute()
    }

    /**
     * This uses a different cache getter from the one whose list is handed to onLikersLoaded.
     */
    override fun getLikersList(): List<AnswerDetailsListData> = cache.getLikersWithAnonymous()

    override fun getRewardersList(): List<AnswerRewarder> = cache.getRewarders()

    override fun hasMoreLikers(): Boolean = likesRequestState.canLoadMore()

    override fun hasMoreRewarders(): Boolean = rewardersRequestState.canLoadMore()

    override fun hasLikersOrRewardes(): Boolean = cache.getLikersWithAnonymous().isNotEmpty()
            || cache.getRewarders().isNotEmpty()

    override fun isLikersLoading(): Boolean = likesRequestState.isLoading

    override fun isRewardersLoading(): Boolean = rewardersRequestState.isLoading

    /**
     * Only the first cached liker with that uid is changed, in place. No callback fires here, so
     * callers must refresh their own views.
     */
    override fun onUserUpdated(userId: String, isFriend: Boolean) {
        val user = cache.getLikers()
                .firstOrNull { it.uid == userId }

        user?.apply {
            this.isFriend = isFriend
            // Losing friend status also clears isFavorite, while gaining it leaves isFavorite as
            // it was.
            if (!isFriend) {
                this.isFavorite = false
            }
        }
    }

    override fun onUserRemoved(userId: String) {
        // Removes every cached liker with that uid, mutating the list the cache returns.
        cache.getLikers().removeAll { it.uid == userId }
    }

    override fun isUserRewardedAnswer(userId: String): Boolean =
            cache.getRewarders().any { it.uid == userId }

    /**
     * An inner class, so it can reach the repository's cache and likers request state.
     */
    inner class AnswerLikersCallback(private val callback: OnLikersLoadedCallback)
        : NetworkActionCallback<AnswerLikersResponse> {

        override fun onNetworkActionDone(response: ResponseWrapper<AnswerLikersResponse>) {
            // The flag is reset before the result is checked, so it also clears on failure.
            likesRequestState.setIsLoading(false)
            // A result whose users list is null takes the error branch. If error is also null,
            // neither callback is called.
            if (response.result?.users != null) {
                cache.addLikers(response.result.users)
                cache.addAnonLikesCount(response.result.anonymousLikesCount)
                likesRequestState.setHasMoreItem(response.result.hasMore)
                callback.onLikersLoaded(cache.getLikers())
            } else {
                response.error?.let {
                    callback.onLikersLoadError(it)
                }
            }
        }
    }

    /**
     * An inner class, so it can reach the cache and rewarders request state.
     */
    inner class AnswerRewardersCallback(private val callback: OnRewardersLoadedCallback)
        : NetworkActionCallback<AnswerRewardersResponse> {

        override fun onNetworkActionDone(response: ResponseWrapper<AnswerRewardersResponse>) {
            rewardersRequestState.setIsLoading(false)
            // Unlike likers, any non-null result counts as success here.
            if (response.result != null) {
                cache.addRewarders(response.result.answerRewarders)
                rewardersRequestState.setHasMoreItem(response.result.hasMore)
                callback.onRewardersLoaded(cache.getRewarders())
            } else {
                response.error?.let { callback.onRewardersLoadError(it) }
            }
        }
    }
}
