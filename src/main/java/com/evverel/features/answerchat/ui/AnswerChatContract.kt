/*
 * Defines the two sides of the answer chat screen. View lists what the screen must display or
 * react to, and Presenter lists the actions the screen forwards, such as paging, sending, deleting
 * and anonymity changes. Every member returns nothing, so results flow back only through View
 * calls.
 */
package com.evverel.features.answerchat.ui

import com.evverel.features.thread.ThreadItemInterface
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

interface AnswerChatContract {

    interface View {
        fun showLoading()

        fun hideLoading()

        fun showError(errorStringRes: Int)

        fun displayAnonymityState(isAnon: Boolean)

        fun applyChatItems(items: List<ThreadItemInterface>)

        fun appendChatItems(items: List<ThreadItemInterface>)

        fun appendChatItemsToStart(items: List<ThreadItemInterface>)

        fun setBlurBackground(imageUrl: String)

        fun applyChatOwner(owner: User)

        fun applyRootQuestion(question: WallQuestion)

        fun startRecentMessagesChecker()

        fun stopRecentMessagesChecker()

        fun scrollToBottom()
        fun onMessageSent()

        /**
         * Success and failure both carry a message id, so the view can tell which of several
         * pending deletions finished.
         */
        fun onMessageDeleted(messageId: String)
        /**
         * Receives the error's string resource and the id of the message that failed to delete.
         */
        fun onMessageDeleteError(errorResId: Int, messageId: String)

        fun tryShowChatWasRemovedDialog()
        fun onChatDeleted()
    }

    interface Presenter {

        fun init()
        fun loadMoreMessages(lastId: Long)
        fun loadRecentMessages(since: Long, shouldScrollToNewest: Boolean, force: Boolean)

        fun sendMessage(qid: String, text: String, isAnon: Boolean, newestLoadedItemTimeStamp: Long)

        fun changeAnonymityState(isAnon: Boolean)

        fun deleteMessage(messageId: String)

        fun deleteChat(qid: String)

        fun onChatRemoved()

        fun destroy()
    }
}
