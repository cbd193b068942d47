/*
 * Feeds a RecyclerView with chat rows and thread question/answer cards kept in one list, where
 * index 0 is read as the newest entry and the last index as the oldest. getItemViewType turns each
 * item's type into an ordinal, onCreateViewHolder inflates a layout and picks a holder for it, and
 * onBindViewHolder applies the item and, in private chats, hides repeated time and sender info.
 * Several layouts and holders read the chat owner, so applyChatOwner must run before those rows
 * are created. Deleting a message takes two steps: the row leaves the list at once, and its entry
 * stays in an undo cache until it is restored or dropped.
 */
package com.evverel.features.answerchat.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.HideableChatMessageInfo
import com.evverel.core.view.mediaholders.ImageHolder
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.core.view.mediaholders.VideoHolder
import com.evverel.features.privatechat.ui.PrivateChatInfoMessageItemViewHolder
import com.evverel.features.privatechat.ui.PrivateChatSystemMessageItemViewHolder
import com.evverel.features.thread.PrivateChatInfoItem
import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.features.thread.holders.ThreadChattingItemViewHolder
import com.evverel.features.wall.QuestionListItemConfig
import com.evverel.features.wall.QuestionListItemConfigFactory
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User

/**
 * isPrivateChat switches chat message rows to PrivateChatMessageItemViewHolder, turns on the
 * neighbour-based hiding in onBindViewHolder and changes which index newestMessageTimestamp reads.
 */
class ChatAdapter(
        val context: Context,
        private val mediaLoadListener: MediaHolder.LoadListener,
        private val messageActionListener: MessageActionListener,
        val isPrivateChat : Boolean = false
) : RecyclerView.Adapter<BaseViewHolder<ThreadItemInterface>>() {

    /**
     * Backing list for every position-based callback; each change below is paired with the
     * matching notify call so the RecyclerView stays in step with it.
     */
    private val items = mutableListOf<ThreadItemInterface>()
    /**
     * Null until applyChatOwner runs; getLayoutId and getCardItem dereference it with !! for
     * several view types, so those rows throw if they are created before it is set.
     */
    private var chatOwnerUser : User? = null
    /**
     * Entries for messages removed by removeMessageTemporary and not yet restored or dropped, kept
     * in removal order; while it is non-empty, isItemRemovalInProgress is true and
     * hasOnlyRootQuestion is false.
     */
    private var temporalMessageStorage = mutableListOf<TemporalMessageToRemove>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ThreadItemInterface> {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] maps it back
        // only while both use the same ThreadItemViewType order.
        val itemType = ThreadItemViewType.values()[viewType]
        return when (itemType) {
            // Only these types get a holder; any other type, including CHATTING_MY_QUESTION, which
            // getConfig and getLayoutId do handle, throws here.
            ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER,
            ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
            ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE,
            ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER,
            ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
            ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
            ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER,
            ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
            ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE,
            ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER,
            ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO,
            ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE,
            ThreadItemViewType.CHAT_OWN_MESSAGE,
            ThreadItemViewType.CHAT_OTHER_MESSAGE,
            ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE,
            ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE,
            ThreadItemViewType.PRIVATE_CHAT_ANOTHER_CHAT_ACTIVE_SYSTEM_MESSAGE,
            ThreadItemViewType.PRIVATE_CHAT_INFO_MESSAGE -> getCardItem(parent, itemType)
            else -> throw IllegalArgumentException("Not supported yet ${itemType.name}")
        }
    }

    private fun getCardItem(parent: ViewGroup, itemType: ThreadItemViewType): BaseViewHolder<ThreadItemInterface> {
        val viewHolder : BaseViewHolder<ThreadItemInterface>
        // The layout is inflated before the holder is chosen, so for the three
        // MY_QUESTION_OTHER_ANSWER types chatOwnerUser is already required at this step.
        val rootView = inflateView(getLayoutId(itemType), parent)

        when(itemType) {
            ThreadItemViewType.CHAT_OTHER_MESSAGE,
            ThreadItemViewType.CHAT_OWN_MESSAGE -> {

                // Private chats use a holder that takes no owner; the other branch needs
                // chatOwnerUser to be set.
                if (isPrivateChat) {
                    viewHolder = PrivateChatMessageItemViewHolder(rootView, messageActionListener)
                } else {
                    viewHolder = ChatMessageItemViewHolder(rootView, chatOwnerUser!!, messageActionListener)
                }
            }
            ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE,
            ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE,
            ThreadItemViewType.PRIVATE_CHAT_ANOTHER_CHAT_ACTIVE_SYSTEM_MESSAGE -> {
                // This holder takes the owner as nullable, so system message rows can be created
                // before applyChatOwner.
                viewHolder = PrivateChatSystemMessageItemViewHolder(rootView, chatOwnerUser, messageActionListener)
            }
            ThreadItemViewType.PRIVATE_CHAT_INFO_MESSAGE -> {
                viewHolder = PrivateChatInfoMessageItemViewHolder(rootView)
            }
            else -> {

                //Everything else goes here for now
                val config = getConfig(itemType)
                val mediaHolder = getMediaHolder(parent, itemType)
                // Only image and video types get a media holder; for the rest it is null and no
                // listener is attached.
                mediaHolder?.setMediaLoadListener(mediaLoadListener)
                viewHolder = ThreadChattingItemViewHolder(rootView, mediaHolder, config, false, chatOwnerUser!!, true)
            }
        }

        return viewHolder
    }

    /**
     * Every branch, including else, returns createOwnerThreadChattingConfig, so the view type does
     * not change the config that is returned.
     */
    private fun getConfig(itemType: ThreadItemViewType): QuestionListItemConfig {
        return when (itemType) {
            ThreadItemViewType.CHATTING_MY_QUESTION -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER,
            ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
            ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE -> QuestionListItemConfigFactory
                    .createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_VIDEO -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_IMAGE -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            else -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ThreadItemInterface>, position: Int) {
        val currentItem = items[position]
        // Data is applied first, and the visibility calls below then override whatever the holder
        // set for the timestamp and user info.
        holder.applyData(currentItem)

        if (isPrivateChat && holder is HideableChatMessageInfo) {
            val listSize = itemCount
            var showTimestamp = true
            var showUserInfo = true

            // Compares with the item at position + 1, the older neighbour since index 0 is newest;
            // the last position has no such neighbour and always shows both. Example: rows 2 and 3
            // share prettyTime "10:05" and sender A, so row 2 hides both; if row 3 came from B,
            // row 2 shows user info but still hides the time.
            if (position < listSize-1) {
                val previousItem = items[position + 1]
                showTimestamp = previousItem.getPrettyTime() != currentItem.getPrettyTime()
                // User info also stays hidden when the current item has no questionUser, as for a
                // ChatListItem whose message uid is empty.
                showUserInfo = previousItem.questionUser != currentItem.questionUser && currentItem.questionUser != null
            }

            holder.setTimestampVisibility(showTimestamp)
            holder.setUserInfoVisibility(showUserInfo)
        }
    }

    fun applyChatOwner(user: User) {
        chatOwnerUser = user
    }

    /**
     * Replaces the whole list and redraws every row; pending undo entries are kept, so their
     * stored positions then refer to the new list.
     */
    fun setItems(chatItems: List<ThreadItemInterface>) {
        items.clear()
        items.addAll(chatItems)
        notifyDataSetChanged()
    }

    fun appendItems(chatItems: List<ThreadItemInterface>) {
        if (chatItems.isNotEmpty()) {
            // The inserted range starts at the old size: with 3 items and 2 new ones, positions 3
            // and 4 are announced.
            val previousItemIndex = items.size - 1
            items.addAll(chatItems)
            notifyItemRangeInserted(previousItemIndex + 1, chatItems.size)
        }
    }

    fun appendItems(position: Int, chatItems: List<ThreadItemInterface>) {
        if (chatItems.isNotEmpty()) {
            // position must lie between 0 and the current size, because MutableList.addAll(index,
            // ...) throws outside that range.
            items.addAll(position, chatItems)
            notifyItemRangeInserted(position, chatItems.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType().ordinal
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun removeItemByType(viewType: ThreadItemViewType) {
        // Only the first item with this type is removed; any later ones stay.
        val pos = items.indexOfFirst { it.getViewType() == viewType }
        if (pos >= 0) {
            items.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    val oldestItemTimestamp: Long get() {
        // The last index holds the oldest item; returns 0 when isEmpty() is true.
        return getItemCreatedTimestamp(items.size - 1)
    }

    val newestMessageTimestamp: Long get() {

        // This is a weird intersection of UI and data.
        // Trying to access index 0 when displaying private chat will get you one of the
        // info messages, which are at the top of the potential list. And they have no createdAt
        // To compensate for this, get a real message and use it's timestamp.
        val initialPivotIdx: Int = if (isPrivateChat) {
            findFirstPrivateMessagePosition()
        } else {
            0
        }
        return getItemCreatedTimestamp(initialPivotIdx)
    }

    /**
     * Returns the index of the first ChatListItem, or 0 when the list holds none.
     */
    private fun findFirstPrivateMessagePosition(): Int {
        items.size.let {
            for (i in 0 until it ) {
                if (items[i] is ChatListItem) {
                    return i
                }
            }
        }
        return 0
    }

    fun removeMessageTemporary(message: ChatMessage) {
        // Matches the item's qid against the message id; only the first match is removed.
        val itemToDelete = items.firstOrNull { it.getQid() == message.id }
        val position = items.indexOf(itemToDelete)
        if (position > -1 && itemToDelete != null) {
            val adapterPosition = Math.max(0, position)
            // The index at removal time is cached with the item and the message, so
            // undoMessageDelete can put the same row back at that index.
            temporalMessageStorage.add(TemporalMessageToRemove(adapterPosition, itemToDelete, message))
            removeItemAtPosition(position)
        }
    }

    /**
     * Drops the cached entry without touching the list, which makes the removal final for this
     * adapter.
     */
    fun removeFromUndoCache(messageId: String) {
        val itemToRemove = temporalMessageStorage.firstOrNull { it.chatMessage.id == messageId }
        if (itemToRemove != null) {
            temporalMessageStorage.remove(itemToRemove)
        }
    }

    fun isEmpty() : Boolean {
        // A list holding only the private chat info item counts as empty, which also makes the
        // timestamp getters return 0.
        return items.isEmpty() || hasOnlyPrivateChatTitle()
    }

    /**
     * Returns the restored index, or -1 when no cached entry has this id. The stored index is
     * reused as is: if 5 items existed, index 4 was removed and a second removal left 3 items, the
     * row comes back at index 3 after clamping in insertItemAtPosition.
     */
    fun undoMessageDelete(messageId: String) : Int {
        val cachedItemToInsert = temporalMessageStorage.firstOrNull { it.chatMessage.id == messageId }
        val itemPosition: Int
        if (cachedItemToInsert != null) {
            itemPosition = cachedItemToInsert.position
            insertItemAtPosition(cachedItemToInsert.listItem, cachedItemToInsert.position)
            temporalMessageStorage.remove(cachedItemToInsert)
        } else {
            itemPosition = -1
        }
        return itemPosition
    }

    fun getTemporarilyRemovedMessage(): ChatMessage? {
        // Reports the oldest pending removal, since entries are appended in removal order.
        return if (temporalMessageStorage.isEmpty()) null else temporalMessageStorage[0].chatMessage
    }

    fun hasOnlyRootQuestion() : Boolean {
        return items.size == 1 && items[0] is ThreadChattingItem && temporalMessageStorage.isEmpty()
    }

    private fun hasOnlyPrivateChatTitle() : Boolean {
        return items.size == 1 && items[0] is PrivateChatInfoItem
    }

    fun isItemRemovalInProgress() : Boolean {
        return temporalMessageStorage.isNotEmpty()
    }

    /**
     * Gives -1 when no item matches, since indexOf finds no null element in items.
     */
    private fun getItemPosition(itemId: String?) = items.indexOf(getItemById(itemId))

    fun getItemById(itemId: String?) = items.firstOrNull { it.getQid() == itemId }

    fun notifyItemById(itemId: String?) {
        val position = getItemPosition(itemId)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    private fun getMediaHolder(parent: ViewGroup, viewType: ThreadItemViewType): MediaHolder? = when (viewType) {
        ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE,
        ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE -> ImageHolder(parent.context)
        ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO -> VideoHolder(parent.context)
        else -> null
    }

    /**
     * Positions outside the list are ignored and nothing is notified.
     */
    private fun removeItemAtPosition(position: Int) {
        if (position >= 0 && position < items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private fun insertItemAtPosition(item: ThreadItemInterface, position: Int) {
        var insertPos = position
        // Positions past the end are clamped to the end, so a stored index larger than the current
        // size still inserts.
        if (position > itemCount) {
            insertPos = itemCount
        }
        items.add(insertPos, item)
        notifyItemInserted(insertPos)
    }

    @LayoutRes
    private fun getLayoutId(viewType: ThreadItemViewType) = when (viewType) {
        // These three types pick their layout from chatOwnerUser.isSelfProfile(), so chatOwnerUser
        // must be set when they are created.
        ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER,
        ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE -> if (chatOwnerUser!!.isSelfProfile())
            R.layout.item_owner_answer_chat_my_question_other_answer_card
        else
            R.layout.item_viewer_answer_chat_my_question_other_answer_card
        ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER,
        ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
        ThreadItemViewType.CHATTING_MY_QUESTION -> R.layout.item_answer_chat_my_question_my_answer_card
        ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE -> R.layout.item_answer_chat_other_question_other_answer_card
        ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO,
        ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE -> R.layout.item_answer_chat_other_question_my_answer_card
        ThreadItemViewType.CHAT_OWN_MESSAGE -> R.layout.item_chat_own_message
        ThreadItemViewType.CHAT_OTHER_MESSAGE -> R.layout.item_chat_other_message
        ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE,
        ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE,
        ThreadItemViewType.PRIVATE_CHAT_ANOTHER_CHAT_ACTIVE_SYSTEM_MESSAGE -> R.layout.item_private_chat_system_message
        ThreadItemViewType.PRIVATE_CHAT_INFO_MESSAGE -> R.layout.item_private_chat_info_message
        else -> -1
    }

    private fun inflateView(layoutId: Int, parent: ViewGroup): View {
        // attachToRoot is false so the RecyclerView attaches the view itself; parent only supplies
        // the layout params.
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    /**
     * ThreadChattingItem supplies ts and ChatListItem supplies createdAt; any other type at
     * position throws, while a list that isEmpty() treats as empty gives 0 before any indexing.
     */
    private fun getItemCreatedTimestamp(position: Int): Long {
        return if (isEmpty()) {
            0L
        } else {
            when (val threadItem = items[position]) {
                is ThreadChattingItem -> threadItem.questionItem.ts
                is ChatListItem -> threadItem.questionItem.createdAt
                else -> throw IllegalArgumentException("Unknown item type in adapter: ${items[position]}")
            }
        }
    }

    /**
     * Snapshot of one pending removal: the index the item had, the removed item, and the message
     * whose id is used for matching.
     */
    private class TemporalMessageToRemove(val position: Int, val listItem: ThreadItemInterface, val chatMessage: ChatMessage)

    /**
     * Callbacks handed to the message and system message holders built in getCardItem.
     */
    interface MessageActionListener {
        fun onMessageClick(view: View, chatMessage: ChatMessage)
        fun onOpenChatAction(chatId: String)
        fun onActivateAction()
    }

    /**
     * No-op implementations, so a caller overrides only the callbacks it needs.
     */
    abstract class SimpleMessageActionListener : MessageActionListener {
        override fun onMessageClick(view: View, selectedItem: ChatMessage) {}
        override fun onOpenChatAction(chatId: String) {}
        override fun onActivateAction() {}
    }
}
