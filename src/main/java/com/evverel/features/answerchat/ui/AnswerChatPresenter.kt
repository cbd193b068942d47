/*
 * Runs an answer chat screen: it loads the root question and messages, pages in older messages,
 * polls for recent ones, sends messages and deletes chats or messages, pushing every result to the
 * view. init picks one of two paths. An opened chat fetches its newest messages through a
 * repository callback. An unopened chat loads the question and the owner's user info in parallel
 * coroutines and shows only the root question. Repository callbacks share the flags isOpenedChat,
 * isMessageSendInProgress, isLoadingPreviousPosts and hasMoreOldItemsToLoad, plus the first known
 * chatOwner. destroy nulls the view, so any callback arriving after it updates no UI.
 */
package com.evverel.features.answerchat.ui

import android.text.TextUtils
import com.evverel.R
import com.evverel.features.answerchat.repo.AnswerChatRepository
import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.chat.AnswerChatMessagesResponse
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.log.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnswerChatPresenter(

        internal var view: AnswerChatContract.View?,
        private val repository: AnswerChatRepository,
        private val coroutineScope: CoroutineScope,
        private val rootQId: String,
        private val chatOwnerId: String,
        private var isOpenedChat: Boolean,
        private val coroutineWorkDispatcher: CoroutineDispatcher = Dispatchers.IO

) : AnswerChatContract.Presenter {

    private val TAG = AnswerChatPresenter::class.java.simpleName

    /**
     * Set by init but not read anywhere in this class.
     */
    var isInitialized: Boolean = false

    /**
     * True from sendMessage until the recent-messages reload or a delivery error clears it; while
     * true, non-forced loadRecentMessages calls are skipped so polling waits for the send's own
     * refresh.
     */
    private var isMessageSendInProgress: Boolean = false
    private var isLoadingPreviousPosts: Boolean = false
    /**
     * Starts false, so loadMoreMessages does nothing until a newest or older page reports
     * hasOlder.
     */
    private var hasMoreOldItemsToLoad: Boolean = false
    /**
     * Holds the first owner passed to processChatOwner; while null, anonymous messages are
     * refused.
     */
    private var chatOwner: User? = null

    override fun init() {
        isInitialized = true
        if (isOpenedChat) {
            loadNewestChatMessages()
        } else {
            loadQuestionAndUserInfo()
        }
    }

    /**
     * On errors this callback does not call hideLoading; only processNetworkError reacts.
     */
    private val newestChatMessagesRequestCallback = object : AnswerChatRepository.SimpleCallback() {
        override fun onItemsLoaded(response: AnswerChatMessagesResponse, fromCache: Boolean) {
            Logger.d(TAG, "newest chat messaged loaded: chatOwner = " + response.root.author + ", items count = " + response.messages?.size + ", background url = " + response.backgroundImageUrl)
            isOpenedChat = true
            hasMoreOldItemsToLoad = response.hasOlder
            response.owner?.let { processChatOwner(it) }

            // Root question, items and the recent-message checker are applied only for a non-empty
            // page; background and hideLoading below run either way.
            response.messages?.takeIf { it.isNotEmpty() }?.let {
                val chatItems = response.chatItems
                view?.applyRootQuestion(response.root)
                view?.applyChatItems(chatItems)
                view?.startRecentMessagesChecker()
                Logger.d(TAG, "newest items loaded: hasOlder set to " + hasMoreOldItemsToLoad)
            }
            if (!TextUtils.isEmpty(response.backgroundImageUrl)) {
                view?.setBlurBackground(response.backgroundImageUrl ?: "")
            }
            view?.hideLoading()
        }

        override fun onNetworkError(error: APIError) {
            processNetworkError(error)
        }
    }

    /**
     * Unlike the newest-page callback, this one does not touch the root question or the checker
     * and uses appendChatItems.
     */
    private val moreChatMessagesRequestCallback = object : AnswerChatRepository.SimpleCallback() {
        override fun onItemsLoaded(response: AnswerChatMessagesResponse, fromCache: Boolean) {
            Logger.d(TAG, "more messages loaded: items count = " + response.messages?.size + ", background url = " + response.backgroundImageUrl)
            response.messages?.takeIf { it.isNotEmpty() }?.let {
                val chatItems = response.chatItems
                view?.appendChatItems(chatItems)
            }
            if (!TextUtils.isEmpty(response.backgroundImageUrl)) {
                view?.setBlurBackground(response.backgroundImageUrl ?: "")
            }
            hasMoreOldItemsToLoad = response.hasOlder
            Logger.d(TAG, "hasMoreOldItemsToLoad set to " + hasMoreOldItemsToLoad)
            isLoadingPreviousPosts = false
        }

        override fun onNetworkError(error: APIError) {
            // Clearing the flag on error as well lets a later loadMoreMessages call retry.
            processNetworkError(error)
            isLoadingPreviousPosts = false
        }
    }

    private fun loadNewestChatMessages() {
        Logger.d(TAG, "loadNewestChatMessages started")
        repository.fetchChatMessages(rootQId, callback = newestChatMessagesRequestCallback)
    }

    private fun loadQuestionAndUserInfo() {
        // Both requests start before either is awaited, so they run concurrently; awaiting both
        // before switching to Main means the view is updated once, after the slower one finishes.
        coroutineScope.launch {
            withContext(coroutineWorkDispatcher) {
                val questionRequest: Deferred<ResponseWrapper<QuestionsResponse>> = async {
                    loadQuestionSuspend()
                }
                val userInfoRequest: Deferred<ResponseWrapper<UserResponse>> = async {
                    loadUserInfoSuspend()
                }

                val questionsResponse = questionRequest.await()
                val userInfoResponse = userInfoRequest.await()

                withContext(Dispatchers.Main) {
                    val questionResponseResult = questionsResponse.result
                    val userInfoResponseResult = userInfoResponse.result
                    // Content is shown only when both calls succeed. Otherwise the question error
                    // takes precedence over the user error, then a generic message is shown.
                    // Only the first question is used; an empty list leads to the error branches.
                    val rootQuestion = questionResponseResult?.questions?.firstOrNull()
                    if (rootQuestion != null && userInfoResponseResult != null) {
                        processChatOwner(userInfoResponseResult.user)
                        // the root question author is shown only when both id and name are known
                        val questionAuthor: User? = if (!TextUtils.isEmpty(rootQuestion.author) && !TextUtils.isEmpty(rootQuestion.authorName)) {
                            rootQuestion.author?.let {
                                rootQuestion.authorName?.let { authorName ->
                                    User(
                                            it,
                                            avatarThumbUrl = rootQuestion.avatarThumbUrl,
                                            fullName = authorName
                                    )
                                }
                            }
                        } else {
                            null
                        }

                        // The initial list holds only the root question item, whose author may be
                        // null.
                        val initialChatItems = arrayListOf<ThreadItemInterface>()
                        initialChatItems.add(ThreadChattingItem(questionAuthor, rootQuestion))
                        view?.applyRootQuestion(rootQuestion)
                        view?.applyChatItems(initialChatItems)
                    } else if (questionsResponse.error != null) {
                        view?.showError(questionsResponse.error!!.errorMessageResource)
                    } else if (userInfoResponse.error != null) {
                        view?.showError(userInfoResponse.error!!.errorMessageResource)
                    } else {
                        view?.showError(R.string.errors_generic_error)
                    }
                    view?.hideLoading()
                }
            }
        }
    }

    /**
     * Turns the repository callback into a suspend call; the callback must fire exactly once,
     * since suspendCoroutine never resumes without it and throws if resumed twice.
     */
    internal suspend fun loadQuestionSuspend(): ResponseWrapper<QuestionsResponse> {
        return suspendCoroutine { cont ->
            repository.loadQuestion(rootQId) { response -> cont.resume(response) }
        }
    }

    internal suspend fun loadUserInfoSuspend(): ResponseWrapper<UserResponse> {
        return suspendCoroutine { cont ->
            repository.loadUserInfo(chatOwnerId) { response -> cont.resume(response) }
        }
    }

    /**
     * First owner wins: later calls, such as response.owner arriving with each newest page,
     * neither replace it nor re-notify the view.
     */
    internal fun processChatOwner(chatOwner: User) {
        if (this.chatOwner == null) {
            this.chatOwner = chatOwner
            view?.applyChatOwner(chatOwner)
            view?.displayAnonymityState(chatOwner.allowAnonymousQuestion)
        }
    }

    private fun processNetworkError(e: APIError) {
        // This error id is treated as the chat being gone, so polling stops before the removal
        // dialog is offered; any other id shows its message resource.
        if (e.errorId == "data_not_found") {
            view?.stopRecentMessagesChecker()
            view?.tryShowChatWasRemovedDialog()
        } else {
            view?.showError(e.errorMessageResource)
        }
    }

    override fun sendMessage(chatId: String, text: String, isAnonymous: Boolean, newestLoadedItemTimeStamp: Long) {
        // Trimming makes whitespace-only text count as empty: "  hi " is sent as "hi", while "   "
        // triggers the error below.
        val messageBody = text.trim()

        if (messageBody.isEmpty()) {
            view?.showError(R.string.profile_question_can_not_be_empty)
            return
        }

        // When the owner is still unknown, hasThreadOwnerAllowedAnonymousQuestions returns false,
        // so any anonymous send is refused.
        if (!hasThreadOwnerAllowedAnonymousQuestions() && isAnonymous) {
            view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
            return
        }

        // Set before the request so the periodic recent-message check pauses until the send's
        // callback resolves.
        isMessageSendInProgress = true
        repository.sendMessage(chatId, messageBody, isAnonymous, ChatMessageSendCallback(newestLoadedItemTimeStamp))
    }

    /**
     * Only validates and shows an error; no anonymity state is stored here.
     */
    override fun changeAnonymityState(isAnonymous: Boolean) {
        if (!hasThreadOwnerAllowedAnonymousQuestions() && isAnonymous) {
            view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
            return
        }
    }

    private fun hasThreadOwnerAllowedAnonymousQuestions(): Boolean {
        return chatOwner?.hasAllowedAnonymousQuestions() ?: false
    }

    override fun loadMoreMessages(oldestLoadedItemTimeStamp: Long) {
        // Guards against duplicate paging requests and against paging before a page has reported
        // older messages.
        if (!hasMoreOldItemsToLoad || isLoadingPreviousPosts) return
        isLoadingPreviousPosts = true
        Logger.d(TAG, "loadMoreChatMessages started")
        // The cursor is one below the oldest loaded timestamp: 1000 becomes 999, the mirror of the
        // +1 used for recent messages.
        repository.fetchChatMessages(rootQId, oldestLoadedItemTimeStamp - 1, callback = moreChatMessagesRequestCallback)
    }

    override fun loadRecentMessages(newestLoadedItemTimeStamp: Long, shouldScrollToNewest: Boolean, force: Boolean) {
        // force bypasses the send-in-progress guard; ChatMessageSendCallback uses it to reload
        // right after its own delivery.
        if (!force && isMessageSendInProgress) return
        // Example: a newest loaded timestamp of 2000 is passed as lastId 2001.
        repository.fetchChatMessages(rootQId, lastId = newestLoadedItemTimeStamp + 1, callback = RecentMessagesRequestCallback(shouldScrollToNewest))
    }

    /**
     * Adds the returned chatMessageItems through appendChatItemsToStart, scrolls only when
     * requested, and clears isMessageSendInProgress on both success and error.
     */
    private inner class RecentMessagesRequestCallback(private val shouldScrollToNewest: Boolean) : AnswerChatRepository.SimpleCallback() {
        override fun onItemsLoaded(response: AnswerChatMessagesResponse, fromCache: Boolean) {
            Logger.d(TAG, "recent messages loaded: items count = " + response.messages?.size + ", background url = " + response.backgroundImageUrl)

            response.messages?.takeIf { it.isNotEmpty() }?.let {
                val chatMessageItems = response.chatMessageItems
                view?.appendChatItemsToStart(chatMessageItems)
            }

            if (!TextUtils.isEmpty(response.backgroundImageUrl)) {
                view?.setBlurBackground(response.backgroundImageUrl ?: "")
            }

            if (shouldScrollToNewest) {
                view?.scrollToBottom()
            }
            isMessageSendInProgress = false
        }

        override fun onNetworkError(error: APIError) {
            isMessageSendInProgress = false
            processNetworkError(error)
        }
    }

    override fun deleteChat(chatId: String) {
        repository.deleteChat(chatId, deleteChatRequestCallback)
    }

    /**
     * Success and failure are reported separately; nothing in this class changes on deletion.
     */
    private val deleteChatRequestCallback = object : AnswerChatRepository.SimpleCallback() {
        override fun onChatDeletedSuccess() {
            view?.onChatDeleted()
        }

        override fun onChatDeleteError(error: APIError) {
            view?.showError(error.errorMessageResource)
        }
    }

    override fun deleteMessage(messageId: String) {
        repository.deleteMessages(listOf(messageId), DeleteMessageRequestCallback(messageId))
    }

    /**
     * Keeps the message id so the view can update or restore that exact item when the result
     * arrives.
     */
    private inner class DeleteMessageRequestCallback(private val messageId: String) : AnswerChatRepository.SimpleCallback() {
        override fun onMessageDeletedSuccess() {
            view?.onMessageDeleted(messageId)
        }

        override fun onMessageDeleteError(error: APIError) {
            view?.onMessageDeleteError(error.errorMessageResource, messageId)
        }
    }

    override fun onChatRemoved() {
        // After this, the next successful send loads the newest messages in full instead of only
        // recent ones.
        isOpenedChat = false
    }

    override fun destroy() {
        // Later callbacks and coroutine results reach only null-safe view calls, so they change no
        // UI.
        view = null
    }

    /**
     * handles message send callback for AnswerChat
     *
     * @param newestLoadedItemTimeStamp  newest loaded chat message timestamp
     *
     * (recent messages are not reloaded when it is 0)
     *
     */
    private inner class ChatMessageSendCallback(private val newestLoadedItemTimeStamp: Long) : AnswerChatRepository.SimpleCallback() {
        /**
         * For a chat that was not open, the full newest load replaces the recent reload and the
         * flag is cleared at once. For an open chat with a known timestamp, the forced reload
         * clears it when it finishes. onMessageSent fires straight away in every branch, before
         * any reload completes.
         */
        override fun onMessageDeliverySuccess() {
            if (!isOpenedChat) {
                isOpenedChat = true
                isMessageSendInProgress = false
                loadNewestChatMessages()
            } else {
                if (newestLoadedItemTimeStamp != 0L) {
                    loadRecentMessages(newestLoadedItemTimeStamp, true, true)
                } else {
                    isMessageSendInProgress = false
                }
            }
            view?.onMessageSent()
        }

        override fun onMessageDeliveryError(error: APIError) {
            isMessageSendInProgress = false
            // Both limit ids get dedicated messages and skip processNetworkError, so they never
            // trigger the chat-removed handling.
            when (error.errorId) {
                "operation_limit_exceeded" -> view?.showError(R.string.errors_answer_chat_operation_limit_exceeded)
                "limit_exceeded" -> view?.showError(R.string.errors_answer_chat_limit_exceeded)
                else -> processNetworkError(error)
            }
        }
    }
}
