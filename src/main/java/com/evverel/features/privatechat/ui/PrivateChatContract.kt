package com.evverel.features.privatechat.ui

import com.evverel.features.privatechat.model.MessageToSend
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.user.User

/**
 * The contract between the private chat screen and its presenter. The presenter drives the View,
 * and the View forwards user actions to the Presenter.
 */
interface PrivateChatContract {
    interface View {
        /**
         * Replaces the whole list, unlike the append calls below, which add to one end.
         */
        fun applyChatItems(items: List<ThreadItemInterface>)
        fun appendChatItems(list: List<ThreadItemInterface>)
        fun appendChatItemsToStart(list: List<ThreadItemInterface>)
        fun applyChatBuddy(user: User)
        fun closeKeyboard()
        fun applyChatMode(freeText: Boolean)
        fun updateChatId(chatId: String)
        fun getComposerText(): String
        fun scrollToBottom()
        fun onMessageSent()
        fun hideKeepAsking()
        fun showKeepAsking()
        fun closeChat()
        fun hideLoading()
        fun showLoading()
        fun applyAnonymousChat()
        fun showError(message: Int)
        fun startRecentMessagesChecker()
        fun stopRecentMessagesChecker()
        fun onChatDeleted()
        fun tryShowChatWasRemovedDialog()
        fun removeSystemMessage(type: ThreadItemViewType)
        fun applyAnonymityToggleState(isAnonymous: Boolean)
        fun onMessageDeleted(answerId: String)
        /**
         * The id type here is Int, while onMessageDeleted takes a String.
         */
        fun onMessageDeleteError(answerId: Int, errorMessage: String)
        fun showSubscriptionDialog(activateForReply: Boolean)
        fun showChatUnlockedMessage()
        fun showChatInitiatorRevealedMessage(user: User)
    }

    interface Presenter {
        fun isAnonymousAllowed(): Boolean
        fun init()
        /**
         * doNotFilterDuplications is passed through so the caller decides whether already-shown
         * messages are skipped.
         */
        fun loadRecentMessages(
            currentUserId: Long,
            showLoading: Boolean,
            doNotFilterDuplications: Boolean
        )
        fun loadMoreMessages(currentUserId: Long)
        fun sendMessage(messageToSend: MessageToSend)
        fun destroy()
        fun updateCurrentUser(currentUser: User)
        fun deleteMessage(answerId: String)
        fun onSubscriptionBought()
        fun onChatRemoved()
        fun deleteChat()
    }
}
