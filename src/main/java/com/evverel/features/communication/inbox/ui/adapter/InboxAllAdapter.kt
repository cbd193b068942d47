/*
 * Adapts a mixed inbox list of questions, thread questions, an enable-notifications prompt and
 * InboxItem notifications to a RecyclerView. View types 33 to 35 mark the three non-notification
 * kinds, and every other view type is an InboxItem.Type ordinal; getLayoutForInboxItemType and
 * onCreateViewHolder decode it the same way. Binding also sets the new flag on rows. Questions get
 * it up to a cap of newQuestionsCount, and notifications get it when they have messages. Through
 * QuestionAdapterActions it supports removing a question with a one-slot undo, keeping the removed
 * question and its position until undo or the next removal.
 */
package com.evverel.features.communication.inbox.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.features.communication.inbox.ui.viewholder.EnableNotificationsViewHolder
import com.evverel.features.communication.inbox.ui.viewholder.QuestionViewHolder
import com.evverel.features.communication.notifications.viewholder.InboxViewHolderFactory
import com.evverel.model.domain.inbox.EnableNotifications
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.network.request.FetchInboxRequest
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper

import kotlin.math.max

class InboxAllAdapter(
    private val localStorage: LocalStorage,
    private val questionHandler: QuestionViewHolder.InboxQuestionHandler,
    private val notificationsHandler: EnableNotificationsViewHolder.PushNotificationsStateHandler,
    private val crashlyticsHelper: CrashlyticsHelper,
    private val insertListener: OnFirstItemInsertListener
) : RecyclerView.Adapter<BaseViewHolder<InboxCommonItem>>(), QuestionAdapterActions {

    /**
     * This is the backing list. setItems replaces it and appendItems extends it, both with a full
     * refresh.
     */
    private val items: MutableList<InboxCommonItem> = ArrayList()
    /**
     * This holds the position and question of the last temporary removal. There is only one slot,
     * so a second removal overwrites the first and only the latest can be undone.
     */
    private var temporalQuestionStorage: Pair<Int?, Question?>? = null
    /**
     * This caps how many questions binding may flag as new. It is lowered when a flagged question
     * is removed and raised again on undo.
     */
    private var newQuestionsCount: Long = 0
    /**
     * Questions already flagged, mapped to the position they were bound at. The map's size is
     * compared with the cap, and the key check keeps a rebound question from counting twice.
     */
    private val markedAsNewQuestions = HashMap<Question, Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxCommonItem> {
        val layout = getLayoutForInboxItemType(viewType)
        val itemView = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return when {
            isQuestionViewType(viewType) -> {
                // Thread rows skip the stub, so only plain questions get the swipe options layout.
                if (viewType != TYPE_THREAD) {
                    (itemView.findViewById<View>(R.id.moreMenuStub) as ViewStub).apply {
                        layoutResource = R.layout.item_swipe_options_inbox
                        inflate()
                    }
                }
                val userId = localStorage.getLoggedInUserId()
                val holder = QuestionViewHolder(itemView, userId).withQuestionHandler(questionHandler)

                holder as BaseViewHolder<InboxCommonItem>
            }
            isEnableNotificationsType(viewType) -> {
                val holder = EnableNotificationsViewHolder(itemView).withNotificationsHandler(notificationsHandler)

                holder as BaseViewHolder<InboxCommonItem>
            }
            else ->
                // notification item
                InboxViewHolderFactory.getViewHolder(itemView, InboxItem.Type.values()[viewType]) as BaseViewHolder<InboxCommonItem>
        }
    }

    /**
     * Clearing the map restarts the count for the next bind pass. Questions flagged earlier keep
     * isNew set on the objects themselves.
     */
    fun setNewQuestionsCount(newQuestionsCount: Long) {
        this.newQuestionsCount = newQuestionsCount
        markedAsNewQuestions.clear()
    }

    /**
     * Any view type other than 33 to 35 is used as an index into InboxItem.Type.values(), so it
     * must lie within that range.
     */
    private fun getLayoutForInboxItemType(viewType: Int): Int =
        when {
            isQuestionViewType(viewType) -> R.layout.item_question
            isEnableNotificationsType(viewType) -> R.layout.item_enable_notifications
            else -> when (InboxItem.Type.values()[viewType]) {
                InboxItem.Type.ANSWER, InboxItem.Type.SHOUTOUT_ANSWER, InboxItem.Type.MASS_ANSWER, InboxItem.Type.THREAD_ANSWER ->
                    R.layout.notification_list_item_layout_answer
                InboxItem.Type.CHAT_MESSAGE, InboxItem.Type.PRIVATE_CHAT_MESSAGE ->
                    R.layout.notification_list_item_chat_message
                else -> R.layout.notification_list_item_layout
            }
        }

    override fun getItemViewType(position: Int): Int {
        // When the position is out of range, the base adapter's type 0 is returned, which is later
        // read as InboxItem.Type ordinal 0.
        val currentItem: InboxCommonItem = getItem(position) ?: return super.getItemViewType(position)
        return when (currentItem) {
            is Question -> if (currentItem.isThread) TYPE_THREAD else TYPE_QUESTION
            is EnableNotifications -> TYPE_ENABLE_NOTIFICATIONS
            else -> (currentItem as InboxItem).getInboxItemType().ordinal
        }
    }

    /**
     * Returns null instead of throwing for an empty list or an out-of-range position.
     */
    private fun getItem(position: Int): InboxCommonItem? =
        if (items.isNotEmpty() && position in 0 until itemCount) {
            items[position]
        } else {
            null
        }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // The id comes from the item's hashCode, and a missing item gives 0.
        return item?.hashCode()?.toLong() ?: 0L
    }

    override fun onBindViewHolder(holder: BaseViewHolder<InboxCommonItem>, position: Int) {
        val item = getItem(position)
        if (item == null) {
            // A missing item is logged rather than thrown, and the holder is left unbound.
            crashlyticsHelper.logException(Exception("Item is null in InboxAllAdapter. position: $position, items empty: ${items.isEmpty()}, items count: $itemCount"))
        } else {
            when (item) {
                is Question -> {
                    // Flags follow bind order, not list order. For example, with a cap of 3, the
                    // first three distinct questions bound are flagged, and a fourth is skipped
                    // because the map size 3 is not below 3.
                    if (markedAsNewQuestions.size < newQuestionsCount) {
                        if (!markedAsNewQuestions.containsKey(item)) {
                            item.isNew = true
                            markedAsNewQuestions[item] = position
                        }
                    }
                }
                is InboxItem -> {
                    // Null data counts as zero messages. The flag is only ever set here, never
                    // cleared.
                    if (item.data?.messagesCount ?: 0 > 0) {
                        item.isNew = true
                    }
                }
            }
            holder.applyData(item)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(inboxItems: List<InboxCommonItem>) {
        this.items.clear()
        this.items.addAll(inboxItems)
        notifyDataSetChanged()
    }

    fun appendItems(inboxItems: List<InboxCommonItem>) {
        this.items.addAll(inboxItems)
        notifyDataSetChanged()
    }

    override fun removeQuestionTemporary(question: Question) {
        // indexOf matches by equals, and a question not in the list is ignored.
        val position = items.indexOf(question)
        if (position > -1) {
            if (question.isNew) {
                // Removing a flagged question lowers the cap, so binding does not flag a
                // replacement in its place.
                --newQuestionsCount
            }
            // The position is kept for undoQuestionDelete.
            temporalQuestionStorage = Pair(max(0, position), question)
            removeItemAtPosition(position)
            FetchInboxRequest.invalidateCache()
        }
    }

    fun removeItemAtPosition(position: Int) {
        // Out-of-range positions, including -1 from findItemPosition, are ignored.
        if (position >= 0 && position < items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun undoQuestionDelete() {
        // This returns when nothing was removed. Both parts are non-null because the pair is only
        // built in removeQuestionTemporary.
        val storage = temporalQuestionStorage ?: return
        if (storage.second!!.isNew) {
            // Restores the cap lowered when the new question was removed.
            ++newQuestionsCount
        }
        // insertItemAtPosition clamps the stored position. For example, a question removed at 5
        // from a list that now has 3 items is reinserted at 3.
        insertItemAtPosition(storage.second!!, storage.first!!)
        // Clearing the slot makes a second undo a no-op.
        temporalQuestionStorage = null
    }

    fun insertItemAtPosition(item: InboxCommonItem, position: Int) {
        @Suppress("NAME_SHADOWING") var position = position
        // Positions past the end are clamped to append.
        if (position > itemCount) {
            position = itemCount
        }
        items.add(position, item)
        notifyItemInserted(position)
        // The listener is told only when the item lands at the top.
        if (position == 0) {
            insertListener.onFirstItemInsert()
        }
    }

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun removeQuestionWithId(questionId: String) {
        val questionPosition = findItemPosition(questionId)
        // An unknown id gives -1, which removeItemAtPosition ignores.
        removeItemAtPosition(questionPosition)
    }

    /**
     * This is a linear scan returning the first item of any kind whose id matches, or -1.
     */
    override fun findItemPosition(questionId: String): Int {
        var result = -1
        for (i in items.indices) {
            val item = items[i]
            if (item.id == questionId) {
                result = i
                break
            }
        }
        return result
    }

    private fun isEnableNotificationsType(viewType: Int) = viewType == TYPE_ENABLE_NOTIFICATIONS

    private fun isQuestionViewType(viewType: Int) = viewType == TYPE_QUESTION || viewType == TYPE_THREAD

    /**
     * The listener is called after an item is inserted at position 0.
     */
    interface OnFirstItemInsertListener {

        fun onFirstItemInsert()
    }

    companion object {

        /**
         * These values must stay outside the InboxItem.Type ordinal range, since any other view
         * type is read as an ordinal.
         */
        private const val TYPE_THREAD = 33
        private const val TYPE_QUESTION = 34
        private const val TYPE_ENABLE_NOTIFICATIONS = 35
    }
}
