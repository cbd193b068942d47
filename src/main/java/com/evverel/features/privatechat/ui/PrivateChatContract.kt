/*
 * Defines the two sides of the private-chat screen: View lists what the presenter can tell the
 * screen to show, hide or change, and Presenter lists the requests the screen makes for loading,
 * paging, sending, deleting, subscription events and teardown. Neither holds state;
 * implementations own it.
 */
package com.evverel.features.privatechat.ui

import com.evverel.features.privatechat.model.MessageToSend
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.user.User

interface PrivateChatContract {
    /**
     * Every method here returns Unit, so the screen reports nothing back through these calls.
     */
    interface View {

        fun appendChatItems(items: List<ThreadItemInterface>)

        fun appendChatItemsToStart(items: List<ThreadItemInterface>)

        fun applyChatItems(items: List<ThreadItemInterface>)

        fun showError(errorResId: Int)

        fun showKeepAsking()

        fun hideKeepAsking()

        fun onMessageSent()

        fun applyChatBuddy(user: User)

        fun applyAnonymousChat()

        fun showChatUnlockedMessage()

        fun hideLoading()

        fun closeChat()

        fun applyAnonymityToggleState(isAnonymous: Boolean)

        fun applyChatMode(isInitiator: Boolean)

        /**
         * Takes the deleted message's id, the same key that onMessageDeleteError carries.
         */
        fun onMessageDeleted(messageId: String)

        fun onChatDeleted()

        /**
         * Carries the error's string resource and the id of the message that failed to delete.
         */
        fun onMessageDeleteError(messageResId: Int, messageId: String)

        fun stopRecentMessagesChecker()

        fun startRecentMessagesChecker()

        fun updateChatId(chatId: String)

        fun closeKeyboard()

        fun scrollToBottom()

        fun showChatInitiatorRevealedMessage(user: User)

        fun removeSystemMessage(threadItemViewType: ThreadItemViewType)

        fun tryShowChatWasRemovedDialog()

        fun showSubscriptionDialog(closeChatIfPaymentCanceled: Boolean)
    }

    /**
     * Only isAnonymousAllowed returns a value; every other request returns Unit, so its outcome is
     * not handed back to the caller.
     */
    interface Presenter {
        fun isAnonymousAllowed(): Boolean
        fun init()
        /**
         * force is passed through so the caller decides whether the request runs while a send is
         * still pending.
         */
        fun loadRecentMessages(
            timeStampToLoadFrom: Long,
            shouldScrollToNewest: Boolean,
            force: Boolean
        )
        /**
         * Takes a single timestamp, unlike loadRecentMessages, which also takes scroll and force
         * flags.
         */
        fun loadMoreMessages(timestamp: Long)
        fun sendMessage(messageToSend: MessageToSend)
        fun destroy()
        fun updateCurrentUser(currentUser: User)
        fun deleteMessage(messageId: String)
        fun onSubscriptionBought()
        fun onChatRemoved()
        fun deleteChat()
    }
}
