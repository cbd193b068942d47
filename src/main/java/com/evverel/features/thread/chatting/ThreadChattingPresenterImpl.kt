/*
 * Drives a thread chat screen by chaining repository requests and pushing the results into a
 * nullable view. `init` asks for the newest inbox items first; depending on the result or the
 * error id, it then loads the newest thread posts or, when no thread exists, loads the question
 * and its owner's info in parallel. Shared flags record who owns the thread, whether more older
 * pages exist for inbox and thread items, and which page requests are in flight, and these flags
 * steer paging, polling and question sending. Every response arrives through a callback object
 * held in a field, and the view is only reached through null-safe calls, so `destroy` silences the
 * UI without cancelling requests.
 */
package com.evverel.features.thread.chatting

import android.text.TextUtils
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.features.asking.ComposeQuestionRepository
import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadQuestion
import com.evverel.features.thread.chatting.ThreadChattingRepository.SimpleCallback
import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.thread.InboxThreadResponse
import com.evverel.network.response.thread.ThreadResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.log.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The callbacks below are created when the presenter is constructed and read the mutable fields at
 * the moment a response arrives, not at the moment the request was sent.
 */
class ThreadChattingPresenterImpl(
    private var view: ThreadChattingContract.View?,
    private val repository: ThreadChattingRepository,
    private val questionRepo: ComposeQuestionRepository,
    private val coroutineScope: CoroutineScope,
    private val threadId: String,
    private val threadOwnerId: String,
    private val userManager: UserManager,
    private val timeDiff: TimeDiff,
    private val coroutineWorkDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ThreadChattingContract.Presenter {
    /**
     * Set at most once by processThreadOwner. The first source to supply an owner wins: the inbox
     * callback, the thread response or the user info. isOwner and the anonymity checks depend on
     * it.
     */
    private var threadOwner: User? = null
    /**
     * Copied from the last thread-post response's hasMore, and gates backward paging of thread
     * posts in loadMoreThreadItems.
     */
    private var hasMoreItemsToLoad: Boolean = false
    /**
     * Copied from the last inbox response's hasMore. While true, an owner pages through inbox
     * items instead of thread posts and loadRecentPosts does nothing for them.
     */
    private var hasMoreInboxItemsToLoad: Boolean = false
    /**
     * In-flight guard for older thread pages. It is cleared in both the success and error
     * callbacks, so a failed request does not block paging forever.
     */
    private var isLoadingPreviousPosts: Boolean = false
    /**
     * In-flight guard for older inbox pages, cleared the same way as isLoadingPreviousPosts.
     */
    private var isLoadingPreviousInboxPosts: Boolean = false
    /**
     * Tells onQuestionSent whether a full newest-posts load is still needed or whether fetching
     * the sender's latest question is enough.
     */
    private var isOpenedChatThread = false
    /**
     * Public and only ever set to true, by init; nothing in this class reads it.
     */
    var isInitialized = false

    init {
        Logger.d(
            "ThreadChattingPresenterImpl",
            "created presenter with: threadId = $threadId, userId = $threadOwnerId"
        )
    }

    /**
     * Entry point of the load chain; every other initial load is triggered from the callbacks of
     * this first request.
     */
    override fun init() {
        isInitialized = true
        Logger.d("ThreadChattingPresenterImpl", "init")
        loadNewestInboxQuestions()
    }

    /**
     * Requests up to 25 inbox items with the adjusted current timestamp in the argument slot that
     * backward paging fills with ts - 1, so this returns the newest page. Loading stays visible
     * until a callback in the chain hides it.
     */
    private fun loadNewestInboxQuestions() {
        view?.showLoading()
        val recentTimestamp = timeDiff.adjustedTimestamp
        repository.fetchThreadInboxItems(
            threadId,
            null,
            recentTimestamp,
            25,
            newestInboxQuestionsRequestCallback
        )
    }

    /**
     * Same newest-page request for thread posts with the true flag that paging also uses. Unlike
     * loadNewestInboxQuestions it does not show loading itself.
     */
    private fun loadNewestThreadPosts() {
        Logger.d("ThreadChattingPresenterImpl", "loadNewestThreadPosts started")
        val recentTimestamp = timeDiff.adjustedTimestamp
        repository.fetchThreadItems(
            threadOwnerId,
            threadId,
            null,
            recentTimestamp,
            25,
            null,
            true,
            newestThreadPostsRequestCallback
        )
    }

    /**
     * Only the first call has any effect. For example, after the inbox callback stores
     * userManager.user, a later thread response carrying a different owner is ignored, so neither
     * the header nor the anonymity state is refreshed.
     */
    private fun processThreadOwner(threadOwner: User) {
        if (this.threadOwner == null) {
            this.threadOwner = threadOwner
            view?.applyThreadOwner(threadOwner)
            view?.displayAnonymityState(threadOwner.allowAnonymousQuestion)
        }
    }

    /**
     * A thread_not_found error stops polling and asks the view to report a removed thread. Any
     * other error only shows its message resource.
     */
    private fun processNetworkError(e: APIError) {
        if ("thread_not_found" == e.errorId) {
            view?.stopRecentPostChecker()
            view?.tryShowThreadWasRemovedDialog()
        } else {
            view?.showError(e.errorMessageResource)
        }
    }

    /**
     * Runs both requests concurrently on the worker dispatcher, waits for both, and then switches
     * to Main before touching the view.
     */
    private fun loadQuestionAndUserInfo() {
        coroutineScope.launch {
            withContext(coroutineWorkDispatcher) {
                val loadQuestionRequest = async { loadQuestionSuspend() }
                val loadUserRequest = async { loadUserInfoSuspend() }
                val questionResponse = loadQuestionRequest.await()
                val userInfoResponse = loadUserRequest.await()
                withContext(Dispatchers.Main) {
                    val questionsResponse = questionResponse.result
                    val userInfoResponseResult = userInfoResponse.result
                    val questionResponseError = questionResponse.error
                    val userInfoResponseError = userInfoResponse.error
                    // The question item is only built when both responses succeeded. If both
                    // failed, the question error is the one shown.
                    // Only the first question is used; an empty list leads to the error branches.
                    val targetUserQuestion = questionsResponse?.questions?.firstOrNull()
                    if (targetUserQuestion != null && userInfoResponseResult != null) {
                        val userResponse = userInfoResponseResult
                        val user = userResponse.user
                        // On this path the owner comes from the user info response, not from a
                        // thread response.
                        processThreadOwner(user)

                        // TextUtils.isEmpty treats null as empty, so the !! below is only reached
                        // with non-null, non-empty author fields. If either field is missing, the
                        // item is built with a null profile user.
                        val profileUser: User? = if (!TextUtils.isEmpty(targetUserQuestion.author) && !TextUtils.isEmpty(targetUserQuestion.authorName)) {
                            User(
                                uid = targetUserQuestion.author!!,
                                avatarThumbUrl = targetUserQuestion.avatarThumbUrl,
                                fullName = targetUserQuestion.authorName!!
                            )
                        } else null;

                        val items: MutableList<ThreadChattingItem> = ArrayList()
                        items.add(ThreadChattingItem(profileUser, targetUserQuestion))

                        // On near empty thread/question page we display the question item
                        view?.applyThreadItems(items)
                        // Only the owner gets polling started here. A visitor who sees just the
                        // question item gets no recent-post checks from this path.
                        if (isOwner) {
                            view?.startRecentPostChecker()
                        }
                    } else if (questionResponseError != null) {
                        view?.showError(questionResponseError.errorMessageResource)
                    } else if (userInfoResponseError != null) {
                        view?.showError(userInfoResponseError.errorMessageResource)
                    } else {
                        view?.showError(R.string.errors_generic_error)
                    }
                    // Runs after every branch, including success, so the loading indicator started
                    // in loadNewestInboxQuestions is always hidden here.
                    view?.hideLoading()
                }
            }
        }
    }

    /**
     * Bridges the repository's callback API into a suspend function, so that
     * loadQuestionAndUserInfo can await both calls in parallel. The coroutine resumes with the
     * wrapper, whether it holds a result or an error.
     */
    private suspend fun loadQuestionSuspend(): ResponseWrapper<QuestionsResponse> =
        suspendCoroutine { continuation ->
            repository.loadQuestion(threadId) { response -> continuation.resume(response) }
        }

    /**
     * Same bridge for the thread owner's user info, keyed by threadOwnerId.
     */
    private suspend fun loadUserInfoSuspend(): ResponseWrapper<UserResponse> =
        suspendCoroutine { continuation ->
            repository.loadUserInfo(threadOwnerId) { response -> continuation.resume(response) }
        }

    /**
     * Validation happens before any request. Text that is blank after trimming is rejected, and an
     * anonymous send is rejected whenever anonymity is not confirmed. For example, if threadOwner
     * is still null, isAnonymous = true shows the not-allowed error.
     */
    override fun sendThreadQuestion(threadQuestion: ThreadQuestion, isAnonymous: Boolean) {
        if (threadQuestion.question.trim().isEmpty()) {
            view?.showError(R.string.profile_question_can_not_be_empty)
        } else if (!hasThreadOwnerAllowedAnonymousQuestions() && isAnonymous) {
            view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
        } else {
            questionRepo.sendThreadQuestion(threadQuestion, isAnonymous, threadQuestionSendCallback)
        }
    }

    /**
     * The first successful send marks the thread as opened and loads the newest posts. Later sends
     * only fetch the single newest item. The view is notified in both cases.
     */
    override fun onQuestionSent() {
        if (isOpenedChatThread.not()) {
            isOpenedChatThread = true
            loadNewestThreadPosts()
        } else {
            loadMyRecentQuestion()
        }
        view?.onQuestionSent()
    }

    /**
     * Requests exactly one item with the false flag, and its callback only updates the
     * my-questions list.
     */
    private fun loadMyRecentQuestion() {
        Logger.d("ThreadChattingPresenterImpl", "loadMyRecentQuestion started")
        val recentTimestamp = timeDiff.adjustedTimestamp
        repository.fetchThreadItems(
            threadOwnerId,
            threadId,
            null,
            recentTimestamp,
            1,
            null,
            false,
            newestMyQuestionsRequestCallback
        )
    }

    /**
     * The item is handed to the send callback, which later uses it as the anchor for loading posts
     * newer than it.
     */
    override fun sendThreadTextAnswer(
        wallQuestion: WallQuestion,
        answerText: String,
        item: ThreadChattingItem?
    ) {
        if (answerText.trim().isEmpty()) {
            // A blank answer reuses the argument-missing error rather than a dedicated message.
            view?.showError(R.string.errors_argument_missing)
        } else {
            repository.sendThreadQuestionTextAnswer(
                wallQuestion,
                answerText,
                ThreadQuestionAnswerSendCallback(item)
            )
        }
    }

    /**
     * Only warns the user; the chosen anonymity state is not stored here, and it is checked again
     * in sendThreadQuestion.
     */
    override fun changeAnonymityState(isAnonymous: Boolean) {
        if (!hasThreadOwnerAllowedAnonymousQuestions() && isAnonymous) {
            view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
        }
    }

    /**
     * An unknown owner counts as not allowing anonymous questions.
     */
    private fun hasThreadOwnerAllowedAnonymousQuestions(): Boolean {
        return threadOwner?.hasAllowedAnonymousQuestions() ?: false
    }

    /**
     * Subtracting 1 keeps the oldest loaded item out of the next page. An oldest ts of 1000 asks
     * for items up to 999. The owner pages the inbox until it is exhausted, and everyone else
     * pages thread posts. At most one request per kind is in flight.
     */
    override fun loadMoreThreadItems(oldestLoadedItem: ThreadChattingItem) {
        val lastLoadedQuestionTimestamp: Long = oldestLoadedItem.questionItem.ts - 1
        if (isOwner && hasMoreInboxItemsToLoad && !isLoadingPreviousInboxPosts) {
            isLoadingPreviousInboxPosts = true
            Logger.d("ThreadChattingPresenterImpl", "loadMoreInboxItems started")
            repository.fetchThreadInboxItems(
                threadId,
                null,
                lastLoadedQuestionTimestamp,
                25,
                moreInboxRequestCallback
            )
        } else if (hasMoreItemsToLoad && !isLoadingPreviousPosts) {
            isLoadingPreviousPosts = true
            Logger.d("ThreadChattingPresenterImpl", "loadMoreThreadItems started")
            repository.fetchThreadItems(
                threadOwnerId,
                threadId,
                null,
                lastLoadedQuestionTimestamp,
                25,
                null,
                true,
                moreThreadPostsRequestCallback
            )
        }
    }

    /**
     * Skipped for the owner while older inbox pages remain. The +1 keeps the newest loaded item
     * out of the result: a newest ts of 1000 asks for items from 1001 on, limited to 25.
     */
    override fun loadRecentPosts(newestLoadedItem: ThreadChattingItem) {
        if (!hasMoreInboxItemsToLoad || !isOwner) {
            Logger.d("ThreadChattingPresenterImpl", "load Recent Posts started")
            val lastLoadedQuestionTimestamp: Long = newestLoadedItem.questionItem.ts + 1
            repository.fetchThreadItems(
                threadOwnerId,
                threadId,
                lastLoadedQuestionTimestamp,
                null,
                25,
                null,
                true,
                recentThreadPostsRequestCallback
            )
        }
    }

    /**
     * False until an owner has been processed, so owner-only branches are not taken before the
     * first response sets threadOwner.
     */
    private val isOwner: Boolean
        get() = threadOwner != null && threadOwner!!.isSelfProfile()

    /**
     * With a null item no lower bound is sent, so the request only relies on the limit of 25.
     */
    override fun loadRecentInboxPosts(item: ThreadChattingItem?) {
        Logger.d("ThreadChattingPresenterImpl", "load Recent Inbox Posts started")
        val lastLoadedQuestionTimestamp: Long? = item?.let {
            it.questionItem.ts + 1
        }
        repository.fetchThreadInboxItems(
            threadId,
            lastLoadedQuestionTimestamp,
            null,
            25,
            recentInboxPostsRequestCallback
        )
    }

    /**
     * Pending callbacks still run after this and still change the flags and chain further
     * requests, but their view calls become no-ops.
     */
    override fun destroy() {
        view = null
    }

    /**
     * Routes the first request's failure. data_not_found falls back to thread posts and
     * thread_not_found falls back to question and user info. In both cases loading stays visible
     * until that next step hides it; any other error ends the chain here.
     */
    private val newestInboxQuestionsRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            override fun onNetworkError(e: APIError) {
                when (e.errorId) {
                    "data_not_found" -> {
                        Logger.d(
                            "ThreadChattingPresenterImpl",
                            "loadNewestInboxQuestions: Inbox data not found, trying to get thread answers"
                        )
                        loadNewestThreadPosts()
                    }
                    "thread_not_found" -> {
                        Logger.d(
                            "ThreadChattingPresenterImpl",
                            "loadNewestInboxQuestions: Inbox thread not found, get user and question info"
                        )
                        loadQuestionAndUserInfo()
                    }
                    else -> {
                        view?.showError(e.errorMessageResource)
                        view?.hideLoading()
                    }
                }
            }

            override fun onInboxItemsLoaded(response: InboxThreadResponse, fromCache: Boolean) {
                hasMoreInboxItemsToLoad = response.extra.hasMore
                // The owner here comes from userManager.user rather than from the response.
                processThreadOwner(userManager.user)
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "newest InboxQuestions loaded: items count = " + response.extra.questions.size + " hasMoreInbox set to " + hasMoreInboxItemsToLoad
                )
                if (response.extra.questions.isNotEmpty()) {
                    val chattingItems: List<ThreadItemInterface> =
                        response.threadChatInboxItems
                    view?.applyThreadItems(chattingItems)

                    // When the thread has only one item, select it by default.
                    if (chattingItems.size == 1 && !AppConfiguration.instance().isAnswerThreadKeepAskingDisabled) {
                        view?.trySelectFirstInboxItem()
                    }
                }
                // Once the inbox has no more pages, the chain continues with thread posts, whose
                // callback hides loading. Otherwise loading is hidden now and thread posts wait
                // until the inbox is paged through.
                if (!hasMoreInboxItemsToLoad) {
                    loadNewestThreadPosts()
                } else {
                    view?.hideLoading()
                }
                // Polling starts after any inbox success, even when the list was empty.
                view?.startRecentPostChecker()
            }
        }

    private val newestThreadPostsRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            // Marks the thread as opened, so that later question sends only refresh the sender's
            // latest item.
            override fun onItemsLoaded(response: ThreadResponse, fromCache: Boolean) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "newest thread post loaded: threadOwner = " + response.threadOwner() + ", items count = " + response.questions.size + ", background url = " + response.backgroundImageUrl
                )
                isOpenedChatThread = true
                hasMoreItemsToLoad = response.hasMore
                // The response owner is used only if none was stored before.
                if (null != response.threadOwner()) {
                    processThreadOwner(response.threadOwner()!!)
                }
                if (response.questions.isNotEmpty()) {

                    // NOTE! Response answers are always sorted DESC, so need to revert the order
                    val reverseSortedThreadItems: List<ThreadItemInterface> =
                        response.threadChattingItems.asReversed()
                    // The owner's list is replaced outright. A visitor gets the items applied plus
                    // their own questions, and polling starts only for them and only when the
                    // response had questions.
                    if (isOwner) {
                        view?.replaceThreadItems(reverseSortedThreadItems)
                    } else {
                        view?.applyThreadItems(reverseSortedThreadItems)
                        val reverseSortedMyQuestions: List<ThreadItemInterface> =
                            response.myQuestionsItems.asReversed()
                        view?.applyMyQuestionsItems(reverseSortedMyQuestions)
                        view?.startRecentPostChecker()
                    }
                    Logger.d(
                        "ThreadChattingPresenterImpl",
                        "newest items loaded: hasMore set to $hasMoreItemsToLoad"
                    )
                }
                // An empty URL leaves the current background unchanged.
                if (response.backgroundImageUrl.isNotEmpty()) {
                    view?.setBlurBackground(response.backgroundImageUrl)
                }
                view?.hideLoading()
            }

            // thread_not_found here means no answer thread exists yet, so the question-only view
            // is built instead. Other errors end loading with a message.
            override fun onNetworkError(error: APIError) {
                if ("thread_not_found" == error.errorId) {
                    Logger.d(
                        "ThreadChattingPresenterImpl",
                        "loadNewestThreadPosts This is not an Answer thread yet. Loading Question and user"
                    )

                    // This is not an Answer thread yet.
                    loadQuestionAndUserInfo()
                } else {
                    view?.showError(error.errorMessageResource)
                    view?.hideLoading()
                }
            }
        }

    /**
     * After a successful delivery the shared onQuestionSent flow runs; failures go through the
     * common error handling.
     */
    private val threadQuestionSendCallback: ComposeQuestionRepository.SimpleCallback =
        object : ComposeQuestionRepository.SimpleCallback() {
            override fun questionDeliverySuccess() {
                onQuestionSent()
            }

            override fun questionDeliveryError(error: APIError) {
                processNetworkError(error)
            }
        }

    /**
     * Declared inner so the callback can read hasMoreInboxItemsToLoad and call loadRecentPosts.
     * The stored item is the anchor for fetching posts newer than it.
     */
    private inner class ThreadQuestionAnswerSendCallback(private val newestLoadedItem: ThreadChattingItem?) :
        SimpleCallback() {
        override fun answerDeliverySuccess(question: Question) {
            view?.onAnswerSent(question.qid)
            // Refreshes recent posts only when the inbox is exhausted and an anchor was given,
            // which matches the condition checked inside loadRecentPosts for the owner.
            if (!hasMoreInboxItemsToLoad && newestLoadedItem != null) {
                loadRecentPosts(newestLoadedItem)
            }
        }

        override fun answerDeliveryError(error: APIError) {
            processNetworkError(error)
        }
    }

    /**
     * Only the my-questions list is touched. No loading indicator was shown for this request, so
     * none is hidden.
     */
    private val newestMyQuestionsRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            override fun onItemsLoaded(response: ThreadResponse, fromCache: Boolean) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "newest myQuestions loaded: items count = " + response.myQuestions.size
                )
                if (response.myQuestions.isNotEmpty()) {

                    // NOTE! Response answers are always sorted DESC, so need to revert the order
                    val reverseSortedThreadItems: List<ThreadItemInterface> =
                        response.myQuestionsItems.asReversed()
                    view?.applyMyQuestionsItems(reverseSortedThreadItems)
                }
            }

            override fun onNetworkError(error: APIError) {
                processNetworkError(error)
            }
        }

    /**
     * Older inbox items are appended. When the last inbox page arrives, the newest thread posts
     * are loaded, so that further paging can switch to thread items.
     */
    private val moreInboxRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            override fun onInboxItemsLoaded(response: InboxThreadResponse, fromCache: Boolean) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "more InboxQuestions loaded: items count = " + response.extra.questions.size
                )
                if (response.extra.questions.isNotEmpty()) {
                    val chattingItems: List<ThreadItemInterface> =
                        response.threadChatInboxItems
                    view?.appendThreadItems(chattingItems)
                }
                hasMoreInboxItemsToLoad = response.extra.hasMore
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "hasMoreInboxItemsToLoad set to $hasMoreInboxItemsToLoad"
                )
                if (!hasMoreInboxItemsToLoad) {
                    loadNewestThreadPosts()
                }
                // Cleared after the hasMore update, so a new paging call sees the current value.
                isLoadingPreviousInboxPosts = false
            }

            override fun onNetworkError(error: APIError) {
                processNetworkError(error)
                isLoadingPreviousInboxPosts = false
            }
        }

    /**
     * Older thread posts are appended in chronological order. hasMore decides whether
     * loadMoreThreadItems keeps paging.
     */
    private val moreThreadPostsRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            override fun onItemsLoaded(response: ThreadResponse, fromCache: Boolean) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "more thread post loaded: items count = " + response.questions.size + ", background url = " + response.backgroundImageUrl
                )
                val isLoadedAnswerQuestionListEmpty = response.questions.isEmpty()
                if (!isLoadedAnswerQuestionListEmpty) {

                    // NOTE! Response answers are always sorted DESC, so need to revert the order
                    val reverseSortedThreadItems: List<ThreadItemInterface> =
                        response.threadChattingItems.asReversed()
                    view?.appendThreadItems(reverseSortedThreadItems)
                }
                if (response.backgroundImageUrl.isNotEmpty()) view?.setBlurBackground(response.backgroundImageUrl)
                hasMoreItemsToLoad = response.hasMore
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "hasMore set to $hasMoreItemsToLoad"
                )
                isLoadingPreviousPosts = false
            }

            override fun onNetworkError(error: APIError) {
                processNetworkError(error)
                isLoadingPreviousPosts = false
            }
        }

    /**
     * Newer posts are inserted rather than appended, because they belong after the currently
     * newest item.
     */
    private val recentThreadPostsRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            override fun onItemsLoaded(response: ThreadResponse, fromCache: Boolean) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "recent thread post loaded: items count = " + response.questions.size + ", background url = " + response.backgroundImageUrl
                )
                val isLoadedAnswerQuestionListEmpty = response.questions.isEmpty()
                if (!isLoadedAnswerQuestionListEmpty) {

                    // NOTE! Response answers are always sorted DESC, so need to revert the order
                    val reverseSortedThreadItems: List<ThreadItemInterface> =
                        response.threadChattingItems.asReversed()
                    view?.insertThreadItems(reverseSortedThreadItems)

                    // Non-owners also get their own questions updated.
                    if (!isOwner) {
                        val reverseSortedMyQuestions: List<ThreadItemInterface> =
                            response.myQuestionsItems.asReversed()
                        view?.applyMyQuestionsItems(reverseSortedMyQuestions)
                    }
                }
                if (response.backgroundImageUrl.isNotEmpty()) view?.setBlurBackground(response.backgroundImageUrl)
            }

            override fun onNetworkError(error: APIError) {
                processNetworkError(error)
            }
        }

    /**
     * The first non-empty recent inbox result also opens the chat thread by loading its newest
     * posts, and it does this once because of isOpenedChatThread.
     */
    private val recentInboxPostsRequestCallback: SimpleCallback =
        object : SimpleCallback() {
            override fun onInboxItemsLoaded(response: InboxThreadResponse, fromCache: Boolean) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "recent InboxQuestions loaded: items count = " + response.extra.questions.size
                )
                if (response.extra.questions.isNotEmpty()) {
                    val chattingItems: List<ThreadItemInterface> =
                        response.threadChatInboxItems
                    view?.insertInboxThreadItems(chattingItems)
                    if (!isOpenedChatThread) {
                        // Inbox now contains items, so load the thread posts as well.
                        isOpenedChatThread = true
                        loadNewestThreadPosts()
                    }
                }
            }
        }
}
