/*
 * Feeds a RecyclerView with thread chatting items held in one mutable list, turning each item's
 * view type ordinal into a card layout, an optional image or video media holder and a list item
 * config. Callers replace, prepend, append, insert or cut the list through the public methods, and
 * each change is followed by a matching notify call so the rows stay in step with the list. One
 * removed question can be parked in an undo slot and put back near its old index. One row at a
 * time can be marked selected, and only inbox holders receive that flag. applyThreadOwner must run
 * before any holder is created.
 */
package com.evverel.thread.chatting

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
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.thread.ThreadChattingItem
import com.evverel.thread.ThreadItemInterface
import com.evverel.thread.ThreadItemViewType
import com.evverel.thread.ThreadItemViewType.*
import com.evverel.thread.holders.ThreadChattingInboxItemViewHolder
import com.evverel.thread.holders.ThreadChattingItemViewHolder
import com.evverel.wall.QuestionListItemConfig
import com.evverel.wall.QuestionListItemConfigFactory

import kotlin.math.max

class ThreadChattingAdapter(
    private val context: Context,
    private val mediaLoadListener: MediaHolder.LoadListener,
    private val questionActionListener: OnQuestionActionListener
) : RecyclerView.Adapter<BaseViewHolder<ThreadItemInterface>>() {
    /**
     * Backing list in display order: getNewestItemWithAnswer reads from the front, and
     * getOldestItem reads the last element.
     */
    private val items: MutableList<ThreadItemInterface> = mutableListOf()
    /**
     * Single undo slot holding the index an item was removed from and the item itself; a second
     * temporary removal overwrites the first, so only the latest one can be undone.
     */
    private var temporalQuestionStorage: Pair<Int, ThreadItemInterface>? = null
    private var threadOwnerUser: User? = null
    /**
     * Adapter position of the selected row, -1 (the same value as RecyclerView.NO_POSITION) when
     * nothing is selected.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<ThreadItemInterface> {
        // The int received is the ordinal returned by getItemViewType, mapped back to the enum;
        // any type not listed here throws.
        return when (ThreadItemViewType.values()[i]) {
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
            CHATTING_INBOX_QUESTION -> getCardItem(parent, ThreadItemViewType.values()[i])
            else -> throw IllegalArgumentException("Not supported yet")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ThreadItemInterface>, i: Int) {
        val tii = items[i]
        // Only inbox holders take the selection flag, so selection changes show only on those
        // rows.
        if (holder is ThreadChattingInboxItemViewHolder) {
            holder.applyData(tii, i == selectedPosition)
        } else {
            holder.applyData(tii)
        }
    }

    private fun inflateView(@LayoutRes i: Int, viewGroup: ViewGroup): View {
        return LayoutInflater.from(context).inflate(i, viewGroup, false)
    }

    private fun getCardItem(viewGroup: ViewGroup, viewType: ThreadItemViewType): BaseViewHolder<ThreadItemInterface> {
        val config = getConfig(viewType)
        val view = inflateView(getLayoutId(viewType), viewGroup)

        return if (viewType == CHATTING_INBOX_QUESTION) {
            // threadOwnerUser is read with !!, so applyThreadOwner must have been called before
            // the first holder is created, or this throws.
            ThreadChattingInboxItemViewHolder(view, config, threadOwnerUser!!, questionActionListener)
        } else {
            val mediaHolder = getMediaHolder(viewGroup, viewType)
            // Text-only types get no media holder, so the load listener is attached only to image
            // and video cards.
            mediaHolder?.setMediaLoadListener(mediaLoadListener)

            // False only for CHATTING_MY_QUESTION rows and true for every other non-inbox type.
            val canSkipNextNotShow = viewType != CHATTING_MY_QUESTION
            ThreadChattingItemViewHolder(view, mediaHolder, config, false, threadOwnerUser!!, canSkipNextNotShow)
        }
    }

    // View types at these ordinals use the owner config, all others the regular one
    private fun getConfig(viewType: ThreadItemViewType): QuestionListItemConfig = when (viewType.ordinal) {
        8, 10, 9 -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
        11, 13, 12, 1 -> QuestionListItemConfigFactory.createOwnerThreadChattingConfig()
        else -> QuestionListItemConfigFactory.createThreadChattingConfig()
    }

    fun removeQuestionTemporary(question: WallQuestion) {
        // Matches by qid and takes the first hit; indexOf then finds that same element by
        // equality.
        val tii: ThreadItemInterface? = items.firstOrNull { it.qid == question.qid }
        val indexOf = tii?.let { items.indexOf(it) } ?: -1
        if (indexOf > -1 && tii != null) {
            // Keeps the original index so that undo can restore the row where it was; for example,
            // an item removed from index 3 comes back at 3.
            temporalQuestionStorage = Pair(max(0, indexOf), tii)
            removeItemAtPosition(indexOf)
        }
    }

    fun undoQuestionDelete() {
        if (temporalQuestionStorage != null) {
            with(temporalQuestionStorage as Pair<Int, ThreadItemInterface>) {
                // Pair.first is the saved index and second is the item; the slot is emptied
                // afterwards, so undo runs at most once per removal.
                insertItemAtPosition(second, first)
            }
            temporalQuestionStorage = null
        }
    }

    /**
     * Drops the parked item without reinserting it, which makes the last temporary removal final.
     */
    fun clearUndoCache() {
        if (temporalQuestionStorage != null) {
            temporalQuestionStorage = null
        }
    }

    /**
     * Permanent removal by id: unlike removeQuestionTemporary, nothing is kept for undo, and an
     * unknown id does nothing.
     */
    fun removeQuestion(questionId: String) {
        items.firstOrNull { it.qid == questionId }?.let {
            val itemPosition = items.indexOf(it)
            items.remove(it)
            notifyItemRemoved(itemPosition)
        }
    }

    fun clearSelections() {
        applySelections(RecyclerView.NO_POSITION)
    }

    /**
     * Refreshes the old row first and then the new one, so on rebind the old highlight is cleared
     * and the new one is drawn.
     */
    fun applySelections(selectedPosition: Int) {
        notifyItemChanged(this.selectedPosition)
        this.selectedPosition = selectedPosition
        notifyItemChanged(this.selectedPosition)
    }

    private fun removeItemAtPosition(position: Int) {
        if (position >= 0 && position < items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private fun insertItemAtPosition(item: ThreadItemInterface, position: Int) {
        // Clamps a past-the-end index to the end, so a saved index 5 with 3 items left inserts at
        // 3; negative indexes are not clamped.
        val insertPosition = if (position > itemCount) itemCount else position
        items.add(insertPosition, item)
        notifyItemInserted(insertPosition)
    }

    /**
     * Video view types get a VideoHolder, image view types get an ImageHolder, and any other type
     * gets null.
     */
    private fun getMediaHolder(viewGroup: ViewGroup, viewType: ThreadItemViewType) =
        when (viewType) {
            CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
            CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO -> VideoHolder(viewGroup.context)
            CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE,
            CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
            CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE,
            CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE ->
                ImageHolder(viewGroup.context)
            else -> null
        }

    /**
     * Each plain, video and image variant group shares one card layout, CHATTING_MY_QUESTION
     * shares the my-question-my-answer card, and everything else (which from getCardItem is only
     * CHATTING_INBOX_QUESTION) uses the inbox answer card.
     */
    @LayoutRes
    private fun getLayoutId(viewType: ThreadItemViewType): Int = when(viewType) {
        CHATTING_MY_QUESTION_OTHER_ANSWER,
        CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO,
        CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE ->
            R.layout.item_thread_chatting_my_question_other_answer_card
        CHATTING_MY_QUESTION_MY_ANSWER,
        CHATTING_MY_QUESTION_MY_ANSWER_VIDEO,
        CHATTING_MY_QUESTION_MY_ANSWER_IMAGE,
        CHATTING_MY_QUESTION ->
            R.layout.item_thread_chatting_my_question_my_answer_card
        CHATTING_OTHER_QUESTION_OTHER_ANSWER,
        CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO,
        CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE -> R.layout.item_thread_chatting_other_question_other_answer_card
        CHATTING_OTHER_QUESTION_MY_ANSWER,
        CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO,
        CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE ->
            R.layout.item_thread_chatting_other_question_my_answer_card
        else -> R.layout.item_thread_chatting_owner_inbox_answer_card
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun applyThreadOwner(user: User) {
        threadOwnerUser = user
    }

    /**
     * Drops every CHATTING_MY_QUESTION item wherever it sits, then puts the whole new list at the
     * front whatever its types, and redraws everything.
     */
    fun setMyQuestionItems(threadItems: List<ThreadItemInterface>) {
        this.items.removeAll(this.items.filter { it.viewType == CHATTING_MY_QUESTION })
        this.items.addAll(0, threadItems)
        notifyDataSetChanged()
    }

    fun setItems(threadItems: List<ThreadItemInterface>) {
        this.items.clear()
        this.items.addAll(threadItems)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = items[position].viewType.ordinal

    fun appendItems(threadItems: List<ThreadItemInterface>) {
        if (threadItems.isNotEmpty()) {
            // The inserted range starts at the old size, so 4 items plus 2 new ones notifies
            // positions 4 and 5.
            val lastPosition = this.items.size - 1
            this.items.addAll(threadItems)
            notifyItemRangeInserted(lastPosition + 1, threadItems.size)
        }
    }

    fun insertItemsFromPosition(threadItems: List<ThreadItemInterface>, position: Int) {
        if (threadItems.isNotEmpty()) {
            // position must be within 0..size, or addAll throws.
            this.items.addAll(position, threadItems)
            notifyItemRangeInserted(position, threadItems.size)
        }
    }

    fun replaceItemsFromPosition(threadItems: List<ThreadItemInterface>, position: Int) {
        if (threadItems.isNotEmpty()) {
            // A negative position keeps all current items and only appends; a position above the
            // size makes subList throw.
            if (position >= 0) {
                val tailItems = items.subList(position, items.size)
                // Clearing the view removes only the tail, by position, so earlier equal items
                // are kept.
                tailItems.clear()
            }
            items.addAll(threadItems)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns -1 when the list is empty or every item is a my-question or inbox question.
     */
    fun getFirstItemWithAnswerPosition(): Int = items.indexOfFirst {
        it.viewType != CHATTING_MY_QUESTION && it.viewType != CHATTING_INBOX_QUESTION
    }

    fun hasAnyItemWithAnswer(): Boolean {
        return getFirstItemWithAnswerPosition() != -1
    }

    fun getNewestItemWithAnswer(): ThreadChattingItem? {
        val positionWithAnswer = getFirstItemWithAnswerPosition()
        return if (positionWithAnswer >= 0) {
            // The found item is cast to ThreadChattingItem, so it must be of that class.
            items[positionWithAnswer] as ThreadChattingItem
        } else null
    }

    fun getOldestItem(): ThreadChattingItem {
        // Throws on an empty list, so check isEmpty first.
        return items[items.size - 1] as ThreadChattingItem
    }

    fun getNewestInboxItem(): ThreadChattingItem? {
        if (items.size > 0) {
            // If the item parked for undo came from index 0, it still counts as the first item, so
            // a temporarily removed top inbox question is returned instead of the row that moved
            // up; the list must still be non-empty for this check to run.
            var item = if (temporalQuestionStorage != null && (temporalQuestionStorage as Pair<*, *>).first == 0) {
                temporalQuestionStorage!!.second as ThreadChattingItem
            } else {
                items[0] as ThreadChattingItem
            }
            if (item.viewType == CHATTING_INBOX_QUESTION) {
                return item
            }
        }
        return null
    }

    fun getItemById(qid: String?): ThreadItemInterface? {
        return items.firstOrNull { it.qid == qid }
    }

    fun notifyItemById(qid: String?) {
        val position: Int = getItemPosition(qid)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    private fun getItemPosition(qid: String?): Int {
        // Searches twice and returns the index of the first qid match, or -1 when there is none.
        return if (getItemById(qid) != null) items.indexOf(getItemById(qid)) else -1
    }

    fun isEmpty(): Boolean = itemCount == 0

    /**
     * Handed to inbox holders when they are created; the adapter itself calls none of these
     * methods.
     */
    interface OnQuestionActionListener {
        fun onQuestionOptionsSelected(question: WallQuestion, clickedView: View)
        fun onReply(id: Int, question: WallQuestion)
        fun onSkip(question: WallQuestion)
    }

    companion object {

    }
}
