/*
 * Drives a thread chat screen by loading items and sending results to a nullable view that destroy
 * clears. On init it requests the newest inbox page. If the inbox is exhausted or has no data, it
 * falls back to thread posts. If no thread exists yet, it loads the question and the thread owner
 * in parallel instead. The callbacks share the stored owner, the hasMore flags, the paging guards
 * and isOpenedChatThread, and these decide whether later sends and scrolls fetch inbox items,
 * thread posts or only the user's own questions.
 */
package com.evverel.thread.chatting

import android.text.TextUtils
import com.evverel.R
import com.evverel.asking.ComposeQuestionRepository
import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.thread.InboxThreadResponse
import com.evverel.network.response.thread.ThreadResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.thread.ThreadChattingItem
import com.evverel.thread.ThreadItemInterface
import com.evverel.thread.ThreadQuestion
import com.evverel.thread.chatting.ThreadChattingRepository.SimpleCallback
import com.evverel.user.UserManager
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
 * The view is nullable so that destroy can detach it. threadOwnerId is used both to fetch thread
 * items and to fetch the owner's user info. coroutineWorkDispatcher only runs the two parallel
 * loads in loadQuestionAndUserInfo, and results are switched back to Dispatchers.Main.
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
    private val coroutineWorkDispatcher: CoroutineDispatcher =  Dispatchers.IO
) {

    /**
     * Set at most once, by processThreadOwner, and the first caller wins. Until it is set, isOwner
     * and hasThreadOwnerAllowedAnonymousQuestions both return false.
     */
    private var threadOwner: User? = null

    private var isInitialized = false
    /**
     * Becomes true once thread posts are requested or loaded. onQuestionSent and the recent-inbox
     * callback read it to choose between a full newest-posts load and a lighter one.
     */
    private var isOpenedChatThread = false
    /**
     * Copied from each thread-post response. loadMoreThreadItems does nothing while it is false.
     */
    private var hasMoreItemsToLoad = false
    /**
     * While true, an owner pages through inbox items and thread posts are not fetched, in
     * loadMoreThreadItems and loadRecentPosts alike.
     */
    private var hasMoreInboxItemsToLoad = false
    /**
     * Guards against overlapping paging requests. Both the success callback and the error callback
     * reset it, so a failed page does not block the next scroll.
     */
    private var isLoadingPreviousPosts = false
    private var isLoadingPreviousInboxPosts = false

    fun isInitialized(): Boolean {
        return isInitialized
    }

    init {
        Logger.d(
            "ThreadChattingPresenterImpl",
            "created presenter with: threadId = $threadId, userId = $threadOwnerId"
        )
    }

    /**
     * Marks the presenter initialized before the request is made, so isInitialized lets a caller
     * avoid starting a second initial load.
     */
    fun init() {
        isInitialized = true
        Logger.d("ThreadChattingPresenterImpl", "init")
        loadNewestInboxQuestions()
    }

    private fun loadNewestInboxQuestions() {
        view?.showLoading()
        // The adjusted timestamp is passed as the upper bound with no lower bound (null), and 25
        // is the page size.
        val adjustedTimestamp = timeDiff.getAdjustedTimestamp()

        repository.fetchThreadInboxItems(
            threadId,
            null,
            adjustedTimestamp,
            25,
            newestInboxQuestionsRequestCallback
        )
    }

    /**
     * Handles the first inbox page, which is the entry point of the whole load chain.
     */
    private val newestInboxQuestionsRequestCallback: SimpleCallback =
        object : SimpleCallback() {

            override fun onNetworkError(e: APIError) {
                val errorId = e.errorId
                // DATA_NOT_FOUND falls back to thread posts. THREAD_NOT_FOUND falls back to
                // question and user info. Any other error ends loading with a message.
                if (DATA_NOT_FOUND == errorId) {
                    Logger.d(
                        "ThreadChattingPresenterImpl",
                        "loadNewestInboxQuestions: Inbox data not found, trying to get thread answers"
                    )
                    loadNewestThreadPosts()
                } else if (THREAD_NOT_FOUND == errorId) {
                    Logger.d(
                        "ThreadChattingPresenterImpl",
                        "loadNewestInboxQuestions: Inbox thread not found, get user and question info"
                    )
                    loadQuestionAndUserInfo()
                } else {
                    view?.showError(e.getErrorMessageResource())
                    view?.hideLoading()
                }
            }

            override fun onInboxItemsLoaded(
                inboxThreadResponse: InboxThreadResponse,
                hasPostLoadingFailed: Boolean
            ) {
                hasMoreInboxItemsToLoad = inboxThreadResponse.extra.hasMore
                // Treats the signed-in user as the thread owner here. This has no effect if an
                // owner was already stored.
                processThreadOwner(userManager.user)
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "newest InboxQuestions loaded: items count = ${inboxThreadResponse.extra.questions.size} hasMoreInbox set to $hasMoreInboxItemsToLoad"
                )
                if (inboxThreadResponse.extra.questions.isNotEmpty()) {
                    val threadChattingItems = inboxThreadResponse.threadChatInboxItems
                    view?.applyThreadItems(threadChattingItems)
                    // A single inbox item is preselected, unless the app configuration disables
                    // keep-asking.
                    if (threadChattingItems.size == 1 && !AppConfiguration.instance()
                            .isAnswerThreadKeepAskingDisabled
                    ) {
                        view?.trySelectFirstInboxItem()
                    }
                }
                // Once the inbox is exhausted, the newest thread posts are loaded right away and
                // that callback hides the loading state. For example, a page of 3 items with
                // hasMore false goes on to load posts, while hasMore true hides loading now.
                if (hasMoreInboxItemsToLoad.not()) {
                    loadNewestThreadPosts()
                } else {
                    view?.hideLoading()
                }
                // Started even when the page held no questions.
                view?.startRecentPostChecker()
            }
        }

    private fun loadNewestThreadPosts() {
        Logger.d("ThreadChattingPresenterImpl", "loadNewestThreadPosts started")

        val adjustedTimestamp = timeDiff.getAdjustedTimestamp()

        repository.fetchThreadItems(
            threadOwnerId, threadId, null,
            adjustedTimestamp,
            25,
            null,
            true,
            newestThreadPostsRequestCallback
        )
    }

    /**
     * Handles the newest page of thread posts, from init fallbacks, onQuestionSent and the inbox
     * callbacks.
     */
    private val newestThreadPostsRequestCallback = object : SimpleCallback() {
        override fun onItemsLoaded(threadResponse: ThreadResponse, hasPostLoadingFailed: Boolean) {
            Logger.d(
                "ThreadChattingPresenterImpl",
                "newest thread post loaded: threadOwner = ${threadResponse.threadOwner()}, items count = ${threadResponse.questions.size}, background url = ${threadResponse.backgroundImageUrl}"
            )
            // From here on, a sent question only refreshes the user's own questions (see
            // onQuestionSent).
            isOpenedChatThread = true

            hasMoreItemsToLoad = threadResponse.hasMore
            val threadOwner = threadResponse.threadOwner()
            if (threadOwner != null) {
                processThreadOwner(threadOwner)
            }
            if (threadResponse.questions.isNotEmpty()) {
                // asReversed gives a reversed view of the response list, so items reach the view
                // in the opposite order to the response.
                val threadChatms = threadResponse.threadChattingItems.asReversed()
                // The owner's list is replaced outright. Other users get the items applied plus
                // their own questions, and only they have the recent-post checker started here.
                if (isOwner()) {
                    view?.replaceThreadItems(threadChatms)
                } else {
                    view?.applyThreadItems(threadChatms)
                    // show the questions the current user has already asked in this thread
                    val myQuestionsItems = threadResponse.myQuestionsItems.asReversed()
                    view?.applyMyQuestionsItems(myQuestionsItems)
                    view?.startRecentPostChecker()
                }
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "newest items loaded: hasMore set to $hasMoreItemsToLoad"
                )
            }
            // An empty URL leaves the current background unchanged.
            if (threadResponse.backgroundImageUrl.isNotEmpty()) {
                view?.setBlurBackground(threadResponse.backgroundImageUrl)
            }
            view?.hideLoading()
        }

        override fun onNetworkError(e: APIError) {
            val errorId = e.errorId
            // THREAD_NOT_FOUND means there is no answer thread yet, so the question and the owner
            // are shown instead.
            if (THREAD_NOT_FOUND == errorId) {
                Logger.d(
                    "ThreadChattingPresenterImpl",
                    "loadNewestThreadPosts This is not an Answer thread yet. Loading Question and user"
                )
                loadQuestionAndUserInfo()
            } else {
                view?.showError(e.getErrorMessageResource())
                view?.hideLoading()
            }
        }

    }

    /**
     * Only the first call reaches the view. For example, if the inbox callback stores the
     * signed-in user, a later thread response owner is ignored, and so is its anonymity flag.
     */
    fun processThreadOwner(threadOwner: User) {
        if (this.threadOwner == null) {
            this.threadOwner = threadOwner
            view?.applyThreadOwner(threadOwner)
            view?.displayAnonymityState(threadOwner.allowAnonymousQuestion)
        }
    }

    /**
     * Shared by send, paging and recent-load callbacks. Here THREAD_NOT_FOUND is read as the
     * thread having been removed. Unlike the initial-load callbacks, this does not hide the
     * loading state.
     */
    private fun processNetworkError(e: APIError) {
        if (THREAD_NOT_FOUND == e.errorId) {
            view?.stopRecentPostChecker()
            view?.tryShowThreadWasRemovedDialog()
        } else {
            view?.showError(e.getErrorMessageResource())
        }
    }

    /**
     * Both requests start together on the work dispatcher and are awaited, so the wait is as long
     * as the slower one. View updates then run on the main dispatcher.
     */
    private fun loadQuestionAndUserInfo() {
        coroutineScope.launch {
            withContext(coroutineWorkDispatcher) {
                val questionLoad = async { loadQuestionSuspend() }
                val userInfoLoad = async { loadUserInfoSuspend() }
                val questionResponse = questionLoad.await()
                val userResponse = userInfoLoad.await()
                withContext(Dispatchers.Main) {
                    // Both results are needed; on failure the question error is shown first, then
                    // the user error, then a generic error if neither gives one.
                    // Only the first question is used, and only if it is a WallQuestion; an
                    // empty list or another type leads to the error branches below.
                    val question = questionResponse.result?.questions?.firstOrNull() as? WallQuestion
                    if (question != null && userResponse.result != null) {
                        // The owner comes from the user-info response, not from the question.
                        processThreadOwner(userResponse.result.user)
                        // The question's author is represented with the User model
                        var user: User? = null
                        // The author is built only when both the id and the name are non-empty,
                        // and the !! calls below rely on this check. Otherwise the item carries a
                        // null user.
                        if (!TextUtils.isEmpty(question.author) && !TextUtils.isEmpty(question.authorName)) {
                            user =
                                User(
                                    question.author!!,
                                    null,
                                    null,
                                    null,
                                    question.avatarThumbUrl,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    question.authorName!!
                                )
                        }
                        val threadChatItems =
                            arrayListOf(ThreadChattingItem(user, question))
                        view?.applyThreadItems(threadChatItems)
                        // Only an owner starts the recent-post checker on this path.
                        if (isOwner()) {
                            view?.startRecentPostChecker()
                        }
                    } else if (questionResponse.error != null) {
                        view?.showError(questionResponse.error.getErrorMessageResource())
                    } else if (userResponse.error != null) {
                        view?.showError(userResponse.error.getErrorMessageResource())
                    } else {
                        view?.showError(R.string.errors_generic_error)
                    }
                    // Runs on every branch, so loading always ends after this fallback.
                    view?.hideLoading()
                }
            }
        }
    }

    /**
     * Wraps the repository callback in a suspend call. The continuation is resumed with the
     * wrapper, and errors are carried inside it rather than thrown. A continuation must be resumed
     * only once, and the coroutine stays suspended if the callback never fires.
     */
    suspend fun loadQuestionSuspend(): ResponseWrapper<QuestionsResponse> = suspendCoroutine { continuation ->
        repository.loadQuestion(threadId, object : NetworkActionCallback<QuestionsResponse> {
            override fun onNetworkActionDone(wrapper: ResponseWrapper<QuestionsResponse>) {
                continuation.resume(wrapper)
            }
        })
    }

    /**
     * Same wrapping as loadQuestionSuspend, here for the owner's user info keyed by threadOwnerId.
     */
    suspend fun loadUserInfoSuspend(): ResponseWrapper<UserResponse> = suspendCoroutine { continuation ->
        repository.loadUserInfo(threadOwnerId, object : NetworkActionCallback<UserResponse> {
            override fun onNetworkActionDone(wrapper: ResponseWrapper<UserResponse>) {
                continuation.resume(wrapper)
            }
        })
    }

    fun sendThreadQuestion(threadQuestion: ThreadQuestion, isAnonymous: Boolean) {
        val questionText = threadQuestion.question
        // Whitespace-only text counts as empty, so "   " is rejected without a request.
        if (questionText.trim().isEmpty()) {
            view?.showError(R.string.profile_question_can_not_be_empty)
            return
        }
        // A non-anonymous question is always sent. An anonymous one is sent only if the stored
        // owner allows it. For example, with isAnonymous true and no owner stored yet, the error
        // is shown.
        if (hasThreadOwnerAllowedAnonymousQuestions() || !isAnonymous) {
            questionRepo.sendThreadQuestion(threadQuestion, isAnonymous, threadQuestionSendCallback)
        } else {
            view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
        }
    }

    private val threadQuestionSendCallback =
        object : ComposeQuestionRepository.SimpleCallback() {

            override fun questionDeliverySuccess() {
                onQuestionSent()
            }

            override fun questionDeliveryError(e: APIError) {
                processNetworkError(e)
            }
        }

    /**
     * The first question in an unopened thread loads the newest posts in full. Later questions
     * fetch only the latest item. The view is notified straight away, without waiting for either
     * reload.
     */
    fun onQuestionSent() {
        if (!isOpenedChatThread) {
            isOpenedChatThread = true
            loadNewestThreadPosts()
        } else {
            loadMyRecentQuestion()
        }
        view?.onQuestionSent()
    }

    private fun loadMyRecentQuestion() {
        Logger.d("ThreadChattingPresenterImpl", "loadMyRecentQuestion started")
        val adjustedTimestamp = timeDiff.getAdjustedTimestamp()
        // Fetches a page of 1 item with the boolean argument false, where the other thread loads
        // pass true. Only the user's own questions from the result are used.
        repository.fetchThreadItems(
            threadOwnerId, threadId, null,
            adjustedTimestamp,
            1,
            null,
            false,
            newestMyQuestionsRequestCallback
        )
    }

    private val newestMyQuestionsRequestCallback = object : SimpleCallback() {
        override fun onItemsLoaded(threadResponse: ThreadResponse, hasPostLoadingFailed: Boolean) {
            Logger.d(
                "ThreadChattingPresenterImpl",
                "newest myQuestions loaded: items count = ${threadResponse.myQuestions.size}"
            )
            // Thread items in the response are ignored here, and only the user's own questions are
            // applied.
            if (threadResponse.myQuestions.isNotEmpty()) {
                val newQuestions: List<ThreadItemInterface> =
                    threadResponse.myQuestionsItems.asReversed()
                view?.applyMyQuestionsItems(newQuestions)
            }
        }

        override fun onNetworkError(e: APIError) {
            processNetworkError(e)
        }
    }

    fun sendThreadTextAnswer(
        wallQuestion: WallQuestion,
        answerText: String,
        newestLoadedItem: ThreadChattingItem?
    ) {
        // Blank answers are rejected before any request, as with questions, but with a different
        // message.
        if (answerText.trim().isEmpty()) {
            view?.showError(R.string.errors_argument_missing)
            return
        }
        // Each send gets its own callback, which holds the newest item that was loaded when the
        // answer was sent.
        repository.sendThreadQuestionTextAnswer(
            wallQuestion,
            answerText,
            ThreadQuestionAnswerSendCallback(newestLoadedItem)
        )
    }

    /**
     * Only validates the choice and shows an error. It stores nothing, and sendThreadQuestion
     * checks again.
     */
    fun changeAnonymityState(isAnonymous: Boolean) {
        if (hasThreadOwnerAllowedAnonymousQuestions() || !isAnonymous) {
            //all is ok
        } else {
            view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
        }
    }

    /**
     * An inner class, so it can read the presenter's flags and call loadRecentPosts.
     */
    private inner class ThreadQuestionAnswerSendCallback(private val newestLoadedItem: ThreadChattingItem?) :
        SimpleCallback() {
        override fun answerDeliverySuccess(question: Question) {
            view?.onAnswerSent(question.qid)
            // update thread if needed
            if (hasMoreInboxItemsToLoad.not()) {
                if (newestLoadedItem != null) {
                    loadRecentPosts(newestLoadedItem)
                }
            }
        }

        override fun answerDeliveryError(e: APIError) {
            processNetworkError(e)
        }
    }

    private fun hasThreadOwnerAllowedAnonymousQuestions(): Boolean {
        // Returns false while no owner is stored.
        return threadOwner?.hasAllowedAnonymousQuestions() ?: false
    }

    fun loadMoreThreadItems(oldestLoadedItem: ThreadChattingItem) {
        // Subtracting 1 keeps the oldest loaded item out of the next page. For example, ts 1000
        // gives an upper bound of 999.
        val until = oldestLoadedItem.questionItem.ts - 1

        // An owner with inbox pages left pages the inbox first. Otherwise thread posts are paged,
        // but only while more exist and no page is in flight.
        if (isOwner() && hasMoreInboxItemsToLoad && !isLoadingPreviousInboxPosts) {
            isLoadingPreviousInboxPosts = true
            Logger.d("ThreadChattingPresenterImpl", "loadMoreInboxItems started")

            repository.fetchThreadInboxItems(threadId, null, until, 25, moreInboxRequestCallback)

        } else if (!hasMoreItemsToLoad || isLoadingPreviousPosts) {
            // nothing to do, return

        } else {
            isLoadingPreviousPosts = true
            Logger.d("ThreadChattingPresenterImpl", "loadMoreThreadItems started")

            repository.fetchThreadItems(threadOwnerId, threadId, null, until,
                25, null, true, moreThreadPostsRequestCallback)
        }
    }

    private val moreInboxRequestCallback = object : SimpleCallback() {
        override fun onInboxItemsLoaded(
            inboxThreadResponse: InboxThreadResponse,
            hasPostLoadingFailed: Boolean
        ) {
            Logger.d(
                "ThreadChattingPresenterImpl",
                "more InboxQuestions loaded: items count = ${inboxThreadResponse.extra.questions.size}"
            )
            // An empty page appends nothing, but hasMore is still taken from the response.
            var newItems = inboxThreadResponse.extra.questions
            if (newItems.isNotEmpty()) {
                view?.appendThreadItems(inboxThreadResponse.threadChatInboxItems)
            }
            hasMoreInboxItemsToLoad = inboxThreadResponse.extra.hasMore
            Logger.d("ThreadChattingPresenterImpl", "hasMoreInboxItemsToLoad set to $hasMoreInboxItemsToLoad")
            // When the inbox runs out, the newest thread posts are loaded to continue below the
            // inbox items.
            if (hasMoreInboxItemsToLoad.not()) {
                loadNewestThreadPosts()
            }
            // Reset after any follow-up load has started.
            isLoadingPreviousInboxPosts = false
        }

        override fun onNetworkError(e: APIError) {
            processNetworkError(e)
            isLoadingPreviousInboxPosts = false
        }
    }

    private val moreThreadPostsRequestCallback = object : SimpleCallback() {
        override fun onItemsLoaded(threadResponse: ThreadResponse, hasPostLoadingFailed: Boolean) {
            Logger.d(
                "ThreadChattingPresenterImpl",
                "more thread post loaded: items count = ${threadResponse.questions.size}, background url = ${threadResponse.backgroundImageUrl}"
            )
            // Even an empty page updates hasMoreItemsToLoad from the response, so paging can stop.
            val noMoreItems = threadResponse.questions.isEmpty()
            if (!noMoreItems) {
                view?.appendThreadItems(
                    threadResponse.threadChattingItems.asReversed()
                )
            }
            if (threadResponse.backgroundImageUrl.isNotEmpty()) {
                view?.setBlurBackground(threadResponse.backgroundImageUrl)
            }
            hasMoreItemsToLoad = threadResponse.hasMore
            Logger.d("ThreadChattingPresenterImpl", "hasMore set to $hasMoreItemsToLoad")
            isLoadingPreviousPosts = false
        }

        override fun onNetworkError(e: APIError) {
            processNetworkError(e)
            isLoadingPreviousPosts = false
        }
    }

    fun loadRecentPosts(newestLoadedItem: ThreadChattingItem) {
        // Skipped only for an owner who still has inbox pages left.
        if (!hasMoreInboxItemsToLoad || !isOwner()) {
            Logger.d("ThreadChattingPresenterImpl", "load Recent Posts started")

            // Adding 1 excludes the newest loaded item. For example, ts 1000 gives 1001. The value
            // named until goes in the third argument, where the newest and paging loads pass null,
            // and the fourth argument, which carries their timestamp bound, is null.
            val until = newestLoadedItem.questionItem.ts + 1

            repository.fetchThreadItems(threadOwnerId, threadId, until, null,
                25, null, true, recentThreadPostsRequestCallback)
        }
    }

    private val recentThreadPostsRequestCallback: SimpleCallback = object : SimpleCallback() {
        override fun onItemsLoaded(threadResponse: ThreadResponse, hasPostLoadingFailed: Boolean) {
            Logger.d(
                "ThreadChattingPresenterImpl",
                "recent thread post loaded: items count = ${threadResponse.questions.size}, background url = ${threadResponse.backgroundImageUrl}"
            )
            if (threadResponse.questions.isNotEmpty()) {
                // New posts are inserted, not appended or replaced. Non-owners also get their own
                // questions refreshed.
                view?.insertThreadItems(threadResponse.threadChattingItems.asReversed())
                if (!isOwner()) {
                    // show the questions the current user has already asked in this thread
                    val myQuestionsItems = threadResponse.myQuestionsItems.asReversed()
                    view?.applyMyQuestionsItems(myQuestionsItems)
                }
            }

            if (threadResponse.backgroundImageUrl.isNotEmpty()) {
                view?.setBlurBackground(threadResponse.backgroundImageUrl)
            }
        }

        override fun onNetworkError(e: APIError) {
            processNetworkError(e)
        }
    }

    fun isOwner(): Boolean {
        // Depends on the stored owner's isSelfProfile, and is false until an owner is stored.
        return (threadOwner?.isSelfProfile ?: false)
    }

    fun loadRecentInboxPosts(newestLoadedItem: ThreadChattingItem?) {
        Logger.d("ThreadChattingPresenterImpl", "load Recent Inbox Posts started")
        // With no newest item, there is no lower bound (null) and no upper bound either.
        var sinceWhen: Long? = null
        if (newestLoadedItem != null) {
            sinceWhen = newestLoadedItem.questionItem.ts + 1
        }

        repository.fetchThreadInboxItems(threadId, sinceWhen, null, 25, recentInboxPostsRequestCallback)
    }

    private val recentInboxPostsRequestCallback: SimpleCallback = object : SimpleCallback() {
        override fun onInboxItemsLoaded(
            inboxThreadResponse: InboxThreadResponse,
            hasPostLoadingFailed: Boolean
        ) {
            Logger.d(
                "ThreadChattingPresenterImpl",
                "recent InboxQuestions loaded: items count = ${inboxThreadResponse.extra.questions.size}"
            )
            // Only a non-empty page touches the view. The first new inbox items also open the
            // thread posts, once, guarded by isOpenedChatThread.
            if (inboxThreadResponse.extra.questions.isNotEmpty()) {
                view?.insertInboxThreadItems(inboxThreadResponse.threadChatInboxItems)
                if (!isOpenedChatThread) {
                    // new inbox items arrived, so open the thread posts as well
                    isOpenedChatThread = true
                    loadNewestThreadPosts()
                }
            }
        }
    }

    fun destroy() {
        // Only detaches the view. Requests already in flight and launched coroutines still
        // complete, but their view calls do nothing, though they may still issue follow-up
        // requests.
        view = null
    }

    companion object {
        /**
         * Compared with APIError.errorId to choose the fallback path in the initial-load callbacks
         * and in processNetworkError.
         */
        private const val DATA_NOT_FOUND = "data_not_found"
        private const val THREAD_NOT_FOUND = "thread_not_found"
    }
}
