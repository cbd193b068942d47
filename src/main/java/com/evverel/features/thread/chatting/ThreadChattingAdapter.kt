/*
 * Backs a RecyclerView of thread chat cards with one mutable list of thread items. Each item's
 * view type is turned into its enum ordinal for RecyclerView, then mapped back to pick a layout, a
 * display config and, for video or image types, a media holder. Items can be removed one at a time
 * with a single pending undo slot, and one row can be highlighted as selected. The other public
 * methods replace, insert or append items, or look items up by position or id. applyThreadOwner
 * must be called before any view holder is created.
 */
package com.evverel.features.thread.chatting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.view.mediaholders.ImageHolder
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.core.view.mediaholders.VideoHolder
import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.features.thread.ThreadItemViewType.*
import com.evverel.features.thread.holders.ThreadChattingInboxItemViewHolder
import com.evverel.features.thread.holders.ThreadChattingItemViewHolder
import com.evverel.features.wall.QuestionListItemConfig
import com.evverel.features.wall.QuestionListItemConfigFactory
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

/**
 * Only inbox cards receive questionActionListener; every card with a video or image holder gets
 * mediaLoadListener.
 */
class ThreadChattingAdapter(val context: Context,
                            private val mediaLoadListener: MediaHolder.LoadListener,
                            private val questionActionListener: OnQuestionActionListener) :
        RecyclerView.Adapter<BaseViewHolder<ThreadItemInterface>>() {

    /**
     * Position 0 is treated as the newest item and the last index as the oldest by the getNewest
     * and getOldest helpers below.
     */
    private val items = mutableListOf<ThreadItemInterface>()
    /**
     * The single pending removal, stored as its old index and the item; a new temporary removal
     * overwrites it, so only the last one can be undone.
     */
    private var temporalQuestionStorage: Pair<Int, ThreadItemInterface>? = null
    /**
     * Only inbox holders read this when bound; -1 matches no row.
     */
    private var selectedPosition: Int = NON_SELECTED_POSITION
    /**
     * Dereferenced with !! in getCardItem, so creating a holder before applyThreadOwner throws.
     */
    private var threadOwnerUser: User? = null

    /**
     * viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
     * enum; any type outside the listed ones throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ThreadItemInterface> {
        val currentItemType = ThreadItemViewType.values()[viewType]
        return when (currentItemType) {

            CHATTING_MY_QUESTION_OTHER_ANSWER,
            CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE,
            CHATTING_MY_QUESTION_MY_ANSWER,
            CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
            CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,

            CHATTING_OTHER_QUESTION_OTHER_ANSWER,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE,
            CHATTING_OTHER_QUESTION_MY_ANSWER,
            CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE,

            CHATTING_MY_QUESTION,
            CHATTING_INBOX_QUESTION -> getCardItem(parent, currentItemType)

            else -> throw IllegalArgumentException("Not supported yet")
        }
    }

    /**
     * Only the inbox holder takes a selection flag, so only inbox rows can show the highlight.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<ThreadItemInterface>, position: Int) {
        val threadItem = items[position]
        if (holder is ThreadChattingInboxItemViewHolder) {
            holder.applyData(threadItem, position == selectedPosition)
        } else {
            holder.applyData(threadItem)
        }
    }

    private fun inflateView(@LayoutRes layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    /**
     * Inbox cards get the action listener. All other cards get an optional media holder and a
     * reply-owner flag, which is false only for CHATTING_MY_QUESTION.
     */
    private fun getCardItem(parent: ViewGroup, viewType: ThreadItemViewType): BaseViewHolder<ThreadItemInterface> {
        val config = getConfig(viewType)
        val view = inflateView(getLayoutId(viewType), parent)
        return when {
            viewType == CHATTING_INBOX_QUESTION -> ThreadChattingInboxItemViewHolder(view, config, threadOwnerUser!!, questionActionListener)
            else -> {
                val mediaHolder = getMediaHolder(parent, viewType)
                mediaHolder?.setMediaLoadListener(mediaLoadListener)
                val showReplyOwner = viewType != ThreadItemViewType.CHATTING_MY_QUESTION
                ThreadChattingItemViewHolder(view, mediaHolder, config, false, threadOwnerUser!!, showReplyOwner)
            }
        }
    }

    /**
     * The choice depends on enum order, so reordering ThreadItemViewType changes which types get
     * the owner config; every ordinal not listed gets the default config.
     */
    private fun getConfig(viewType: ThreadItemViewType): QuestionListItemConfig {
        // Selected by the ordinal of the view type
        return when (viewType.ordinal) {
            1, 8, 9, 10, 11, 12, 13 -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
            else -> QuestionListItemConfigFactory.createThreadChattingConfig()
        }
    }

    /**
     * A no-op if no item has the question's qid. Unlike removeQuestion, it keeps the item so
     * undoQuestionDelete can put it back.
     */
    fun removeQuestionTemporary(question: WallQuestion) {
        val threadItem = items.firstOrNull { item -> item.getQid() == question.qid }
        threadItem?.let {
            val index = items.indexOf(it)
            if (index > NON_SELECTED_POSITION) {
                temporalQuestionStorage = Pair(Math.max(0, index), it)
                removeItemAtPosition(index)
            }
        }
    }

    /**
     * The stored index may now be past the end. insertItemAtPosition clamps it: an item taken from
     * index 4 of 5 items, after one more removal leaves 3, goes back in at index 3.
     */
    fun undoQuestionDelete() {
        temporalQuestionStorage?.let {
            val question = it.second
            insertItemAtPosition(question, it.first)
            temporalQuestionStorage = null
        }
    }

    /**
     * Drops the pending item, so a later undoQuestionDelete does nothing.
     */
    fun clearUndoCache() {
        temporalQuestionStorage?.let {
            temporalQuestionStorage = null
        }
    }

    /**
     * Permanent removal; it does not touch the undo slot.
     */
    fun removeQuestion(questionId: String) {
        val item = items.firstOrNull { item -> item.getQid() == questionId }
        item?.let {
            val index = items.indexOf(it)
            items.remove(it)
            notifyItemRemoved(index)
        }
    }

    fun clearSelections() {
        applySelections(NON_SELECTED_POSITION)
    }

    /**
     * Notifies the old row and then the new one, so both are rebound and onBindViewHolder
     * recomputes the highlight for each.
     */
    fun applySelections(selectedPosition: Int) {
        notifyItemChanged(this.selectedPosition)
        this.selectedPosition = selectedPosition
        notifyItemChanged(selectedPosition)
    }

    /**
     * Out-of-range positions are ignored rather than throwing.
     */
    private fun removeItemAtPosition(position: Int) {
        if (position in 0 until itemCount) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * A position past the end becomes an append.
     */
    private fun insertItemAtPosition(item: ThreadItemInterface, position: Int) {
        val positionWithinRange = Math.min(position, itemCount)
        items.add(positionWithinRange, item)
        notifyItemInserted(positionWithinRange)
    }

    /**
     * Only the four VIDEO and four IMAGE types get a media holder; every other type gets null,
     * which getCardItem passes on.
     */
    private fun getMediaHolder(parent: ViewGroup, viewType: ThreadItemViewType): MediaHolder? {
        return when (viewType) {
            CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO -> VideoHolder(parent.context)
            CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE,
            CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE,
            CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE -> ImageHolder(parent.context)
            else -> null
        }
    }

    @LayoutRes
    private fun getLayoutId(viewType: ThreadItemViewType): Int {
        // CHATTING_MY_QUESTION shares the my-question-my-answer card, and the else branch, which
        // CHATTING_INBOX_QUESTION reaches, uses the inbox card.
        return when (viewType) {
            CHATTING_MY_QUESTION_OTHER_ANSWER,
            CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE -> R.layout.item_thread_chatting_my_question_other_answer_card
            CHATTING_MY_QUESTION_MY_ANSWER,
            CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
            CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
            CHATTING_MY_QUESTION -> R.layout.item_thread_chatting_my_question_my_answer_card
            CHATTING_OTHER_QUESTION_OTHER_ANSWER,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE -> R.layout.item_thread_chatting_other_question_other_answer_card
            CHATTING_OTHER_QUESTION_MY_ANSWER,
            CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE -> R.layout.item_thread_chatting_other_question_my_answer_card
            else -> R.layout.item_thread_chatting_owner_inbox_answer_card
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType().ordinal
    }

    /**
     * The range starts at the old size: with 3 items, new rows are reported from index 3.
     */
    fun appendItems(threadItems: List<ThreadItemInterface>) {
        if (threadItems.isNotEmpty()) {
            val lastItemPosition = items.size - 1
            items.addAll(threadItems)
            notifyItemRangeInserted(lastItemPosition + 1, threadItems.size)
        }
    }

    /**
     * position must be within 0..size, or addAll throws IndexOutOfBoundsException.
     */
    fun insertItemsFromPosition(threadItems: List<ThreadItemInterface>, position: Int) {
        if (threadItems.isNotEmpty()) {
            items.addAll(position, threadItems)
            notifyItemRangeInserted(position, threadItems.size)
        }
    }

    fun applyThreadOwner(user: User) {
        threadOwnerUser = user
    }

    /**
     * Removes every CHATTING_MY_QUESTION item wherever it sits and puts the new ones at the front,
     * then refreshes the whole list.
     */
    fun setMyQuestionItems(threadItems: List<ThreadItemInterface>) {
        val questions = this@ThreadChattingAdapter.items.filter { it.getViewType() == CHATTING_MY_QUESTION }
        this@ThreadChattingAdapter.items.removeAll(questions)
        this@ThreadChattingAdapter.items.addAll(0, threadItems)
        notifyDataSetChanged()
    }

    fun setItems(threadItems: List<ThreadItemInterface>) {
        this@ThreadChattingAdapter.items.clear()
        this@ThreadChattingAdapter.items.addAll(threadItems)
        notifyDataSetChanged()
    }

    /**
     * An empty list changes nothing, not even the truncation. A negative position skips truncation
     * and only appends, and a position past the end throws from subList.
     */
    fun replaceItemsFromPosition(threadItems: List<ThreadItemInterface>, position: Int) {
        if (threadItems.isNotEmpty()) {
            // Drop everything from position to the end before appending the new items
            if (position >= 0) {
                val oldData = this@ThreadChattingAdapter.items.subList(position, this@ThreadChattingAdapter.items.size)
                oldData.clear()
            }
            this@ThreadChattingAdapter.items.addAll(threadItems)
            notifyDataSetChanged()
        }
    }

    /**
     * An answer item is any item whose type is neither CHATTING_MY_QUESTION nor
     * CHATTING_INBOX_QUESTION. The result is -1 when the list has none.
     */
    fun getFirstItemWithAnswerPosition(): Int {
        val item = items.firstOrNull { it.getViewType() !in listOf(CHATTING_MY_QUESTION, CHATTING_INBOX_QUESTION) }
        return if (item != null) {
            items.indexOf(item)
        } else {
            -1
        }
    }

    fun hasAnyItemWithAnswer() = getFirstItemWithAnswerPosition() != -1

    /**
     * Throws ClassCastException if the first answer item is not a ThreadChattingItem.
     */
    fun getNewestItemWithAnswer(): ThreadChattingItem? {
        val answerPosition = getFirstItemWithAnswerPosition()
        return if (answerPosition >= 0) {
            items[answerPosition] as ThreadChattingItem
        } else {
            null
        }
    }

    /**
     * Throws on an empty list, and if the last item is not a ThreadChattingItem.
     */
    fun getOldestItem() = items[items.size - 1] as ThreadChattingItem

    /**
     * If the item pending undo came from index 0, it still counts as the newest item, so a
     * temporary removal does not hide it. The result is non-null only when that first item is
     * CHATTING_INBOX_QUESTION.
     */
    fun getNewestInboxItem(): ThreadChattingItem? {
        if (items.size > 0) {
            val item = temporalQuestionStorage?.let { temporaryItem ->
                val temporaryItemPosition = temporaryItem.first
                if (temporaryItemPosition != null && temporaryItemPosition == 0) {
                    temporaryItem.second as ThreadChattingItem
                } else {
                    items[0] as ThreadChattingItem
                }
            } ?: items[0] as ThreadChattingItem
            if (item.getViewType() == CHATTING_INBOX_QUESTION) {
                return item
            }
        }
        return null
    }

    fun getItemById(id: String?) = items.firstOrNull { it.getQid() == id }

    /**
     * An unknown id gives index -1 from getItemPosition, so nothing is notified.
     */
    fun notifyItemById(id: String?) {
        val questionPosition = getItemPosition(id)
        if (questionPosition >= 0) {
            notifyItemChanged(questionPosition)
        }
    }

    private fun getItemPosition(id: String?) = items.indexOf(getItemById(id))

    fun isEmpty() = itemCount == 0

    /**
     * Passed only to ThreadChattingInboxItemViewHolder.
     */
    interface OnQuestionActionListener {
        fun onReply(position: Int, question: WallQuestion)
        fun onQuestionOptionsSelected(question: WallQuestion, view: View)
        fun onSkip(question: WallQuestion)
    }

    companion object {
        private const val NON_SELECTED_POSITION = -1
    }
}
