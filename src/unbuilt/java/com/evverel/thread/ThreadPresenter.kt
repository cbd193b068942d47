/*
 * Mediates between a thread screen view and two repositories: it starts thread, inbox and question
 * requests, then routes each callback to the matching view method. Flags set before a request
 * decide on return whether results are prepended, appended or replace content, so overlapping
 * requests would mix them up. The owner found in a full load decides whether anonymous questions
 * are allowed. The view is nullable and cleared by destroy.
 */
package com.evverel.thread

import com.evverel.R
import com.evverel.asking.ComposeQuestionRepository
import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.InboxThreadResponse
import com.evverel.network.response.ThreadResponse
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

class ThreadPresenter(private var view: ThreadView?, private val repository: ThreadRepository,
                      private val composeQuestionRepository: ComposeQuestionRepository) :
    ThreadRepository.ThreadDataCallback, ComposeQuestionRepository.Callback {

    private val inboxItemsLimit = 25
    private var threadOwner: User? = null
    private var isLoadingPreviousPosts: Boolean = false
    private var isLoadingMorePosts: Boolean = false
    private var isLoadingWithBackground = true
    /**
     * Set from the server's hasMore after refresh and older inbox loads, and restored after a
     * failed older load; gates loadMoreThreadInboxItems.
     */
    private var shouldLoadMore = false
    private var isLoadingOlderInboxItems = false

    fun setLoadingWithBackground(isLoadingWithBackground: Boolean) {
        this.isLoadingWithBackground = isLoadingWithBackground
    }

    /**
     * A background load leaves the loader alone. Previous-posts is checked before more-posts, and
     * each flag is cleared once used; with neither set, the response is a full load whose owner is
     * matched among its users by uid.
     */
    override fun onItemsLoaded(threadResponse: ThreadResponse?, isBackground: Boolean) {
        if (!isBackground) {
            view?.hideLoading()
        }
        if (isLoadingPreviousPosts) {
            isLoadingPreviousPosts = false
            view?.appendPreviousPosts(threadResponse)
        } else if (isLoadingMorePosts) {
            isLoadingMorePosts = false
            view?.appendResponse(threadResponse)
        } else {
            val owner = threadResponse?.users?.firstOrNull { it.uid == threadResponse.owner }
            handleThreadOwnerProfile(owner)
            view?.applyResponse(threadResponse)
        }
    }

    // Load types: 0 replaces the inbox, 1 appends older items, 2 adds newer items
    override fun onInboxItemsLoaded(response: InboxThreadResponse?, loadType: Int) {
        when (loadType) {
            1 -> view?.appendPreviousInboxResponse(response)
            2 -> view?.appendRecentInboxResponse(response)
            else -> view?.applyInboxResponse(response)
        }
        // Newer-item loads (type 2) leave the paging flags as they were; types 0 and 1 reset them
        // from the response, treating a missing extra as no more.
        if (loadType != 2) {
            isLoadingOlderInboxItems = false
            shouldLoadMore = response?.extra?.hasMore ?: false
        }
    }

    override fun handleThreadOwnerProfile(profile: User?) {
        threadOwner = profile
        view?.displayAnonymityState(hasThreadOwnerAllowedAnonymousQuestions())
    }

    override fun onThreadRemoved() {
        view?.dismissOnThreadRemoved()
    }

    /**
     * A failed older-inbox load re-enables paging so scrolling can retry. "thread_not_found" shows
     * the removed dialog without hiding the loader; any other error hides it and shows the
     * message.
     */
    override fun onNetworkError(error: APIError) {
        if (isLoadingOlderInboxItems) {
            isLoadingOlderInboxItems = false
            shouldLoadMore = true
        }
        if ("thread_not_found" == error.errorId) {
            view?.showThreadWasRemovedDialog()
        } else {
            view?.hideLoading()
            view?.showError(error.errorMessageResource)
        }
    }

    /**
     * Clears previous-posts mode, so a full or more-posts fetch overrides a pending previous-posts
     * flag.
     */
    fun fetchThread(username: String, threadId: String, fromTs: Long?, lastAnswer: Int, limit: Int, isLoadingMorePosts: Boolean) {
        view?.showLoading()
        this.isLoadingMorePosts = isLoadingMorePosts
        isLoadingPreviousPosts = false
        repository.fetchThreadItems(username, threadId, fromTs, lastAnswer, limit, isLoadingWithBackground, this)
    }

    /**
     * Unlike fetchThread, shows no loader and leaves isLoadingMorePosts as it is; previous-posts
     * wins in onItemsLoaded.
     */
    fun fetchPreviousPosts(username: String, threadId: String, fromTs: Long?, lastAnswer: Int, limit: Int) {
        isLoadingPreviousPosts = true
        repository.fetchThreadItems(username, threadId, fromTs, lastAnswer, limit, isLoadingWithBackground, this)
    }

    fun deleteThread(threadId: String) {
        repository.deleteThread(threadId, this)
    }

    /**
     * Blank text is rejected first; anonymous sending is refused unless the loaded owner allows
     * it, which is false until a full load sets the owner.
     */
    fun sendThreadQuestion(question: ThreadQuestion, isAnonymous: Boolean) {
        val questionText = question.question
        if (questionText.trim().isEmpty()) {
            view?.showError(R.string.ask_error_empty)
        } else if (!hasThreadOwnerAllowedAnonymousQuestions() && isAnonymous) {
            view?.showError(R.string.sign_following_anonymous_only_warning)
        } else {
            proceedThreadQuestionSending(question, isAnonymous)
        }
    }

    fun changeAnonymityState(shouldBeAnonymous: Boolean) {
        if (!hasThreadOwnerAllowedAnonymousQuestions() && shouldBeAnonymous) {
            view?.showError(R.string.sign_following_anonymous_only_warning)
        }
    }

    fun hasThreadOwnerAllowedAnonymousQuestions(): Boolean {
        return if (threadOwner != null) {
            threadOwner!!.hasAllowedAnonymousQuestions()
        } else false
    }

    private fun proceedThreadQuestionSending(question: ThreadQuestion, isAnonymous: Boolean) {
        view?.showLoading()
        // Recorded before the request, so it is counted even if delivery fails.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.THREAD_QUESTION_COMPOSER_TYPE, "mini")
        composeQuestionRepository.sendThreadQuestion(question, isAnonymous, "", this)
    }

    fun changeOnlineStatus(shouldBeOnline: Boolean) {
        composeQuestionRepository.toggleUserOnlineStatus(shouldBeOnline)
    }

    fun fetchThreadInbox(threadId: String, question: Question?, forEntireRefresh: Boolean) {
        // A full refresh replaces the inbox (type 0); otherwise only newer items are fetched (type
        // 2).
        val loadType = when {
            forEntireRefresh -> 0
            else -> 2
        }
        // The upper bound is the question's ts plus 2, so ts 1000 gives 1002; a null question
        // leaves it null.
        repository.fetchThreadInboxItems(
            qid = threadId,
            toTs = question?.ts?.let { it + 2 },
            fromTs = null,
            limit = inboxItemsLimit,
            loadType = loadType,
            callback = this
        )
    }

    fun loadMoreThreadInboxItems(threadId: String, oldestQuestion: Question?) {
        if (shouldLoadMore && oldestQuestion != null) {
            // Cleared before the request so repeated scroll calls don't start duplicate loads; the
            // response or an error sets it again.
            shouldLoadMore = false
            isLoadingOlderInboxItems = true
            // Asks for items strictly older than the oldest shown: ts 1000 gives fromTs 999,
            // loaded as type 1 so they are appended.
            repository.fetchThreadInboxItems(
                threadId, null, oldestQuestion.ts - 1,
                inboxItemsLimit, 1, this
            )
        }
    }

    fun destroy() {
        // Drops the view reference; later callbacks then reach no view through the safe calls.
        view = null
    }

    override fun questionDeliverySuccess() {
        view?.hideLoading()
        view?.questionSent()
    }

    /**
     * Delivery failures take the same path as network errors, including the removed-thread dialog.
     */
    override fun questionDeliveryError(error: APIError) {
        onNetworkError(error)
    }

    override fun onlineStatusChanged(isOnline: Boolean) {
        val message = if (isOnline) R.string.settings_online_status_set_online_successful_message else R.string.settings_online_status_set_offline_successful_message
        view?.notifyOnlineStatusChanged()
        view?.displayOnlineStatusChangedToast(message)
    }

    override fun errorSettingOnlineStatus(errorMsgResId: Int) {
        view?.showError(errorMsgResId)
    }

    override fun onGetRandomSuggestionQuestion(suggestionQuestion: String, suggestionQuestionId: String) {}

    override fun onGetRandomSuggestionQuestionError(error: APIError) {}

    override fun shoutoutDeliverySuccess() {}
}
