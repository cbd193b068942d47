/*
 * Feeds a RecyclerView with inbox items that are either replaced or appended. When the
 * configuration enables it and the filter is an AnswerFilter, thread answers are deduplicated
 * after each change, and then the whole list is redrawn. View types are item-type ordinals, which
 * are mapped back to a layout and to a holder from InboxViewHolderFactory. The count of received
 * items is kept apart from the displayed list, so getLoadedItemsCount reports what arrived even
 * after filtering removed some items.
 */
package com.evverel.features.communication.notifications.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.features.communication.notifications.viewholder.InboxViewHolderFactory
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.request.inboxfilter.AnswerFilter
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.util.log.Logger

import java.util.Locale

class InboxListAdapter(private val filter: Filter,
                       private val appConfiguration: AppConfiguration) :
        RecyclerView.Adapter<BaseViewHolder<InboxItem>>() {

    private val TAG = "InboxListAdapter"
    /**
     * Positions below this value are marked new. It is read at bind time, so it affects only rows
     * bound after it is set.
     */
    private var newCount: Long = 0

    private val items: MutableList<InboxItem> = mutableListOf()
    /**
     * Raw count of items received, which can exceed items.size once duplicates are removed.
     */
    private var totalLoadedItems: Int = 0

    init {
        // Ids come from getItemId, which hashes the item, so two equal items share one id.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxItem> {
        // Reverses getItemViewType, which returns the type's ordinal.
        val type = InboxItem.Type.values()[viewType]
        val layoutId = getLayoutForType(type)
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return InboxViewHolderFactory.getViewHolder(view, type)
    }

    private fun getLayoutForType(type: InboxItem.Type): Int {
        return when (type) {
            InboxItem.Type.ANSWER,
            InboxItem.Type.SHOUTOUT_ANSWER,
            InboxItem.Type.MASS_ANSWER,
            InboxItem.Type.THREAD_ANSWER -> R.layout.notification_list_item_layout_answer
            InboxItem.Type.CHAT_MESSAGE, InboxItem.Type.PRIVATE_CHAT_MESSAGE -> R.layout.notification_list_item_chat_message
            else -> R.layout.notification_list_item_layout
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<InboxItem>, position: Int) {
        val item = items[position]
        // An item is new if its position is inside the first newCount rows or its data has unread
        // messages. For example, newCount 3 marks positions 0, 1 and 2. The flag is written onto
        // the list item itself before binding.
        val isNew = position < newCount || item.data.let { it != null && it.messagesCount > 0 }
        item.isNew = isNew
        holder.applyData(item)
    }

    fun setNewCountSize(newCount: Long) {
        this.newCount = newCount
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getInboxItemType().ordinal
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The item's hash code is widened to Long; a position with no item gets 0.
        return getItem(position)?.hashCode()?.toLong() ?: 0
    }

    private fun getItem(position: Int): InboxCommonItem? {
        // Returns null for an out-of-range position instead of throwing.
        return if (items.isEmpty() || position < 0 || position >= itemCount)
            null
        else
            items[position]
    }

    fun getLoadedItemsCount(): Int {
        return totalLoadedItems
    }

    fun setItems(inboxItems: List<InboxItem>) {
        // Counts every received item before filtering removes any.
        totalLoadedItems = inboxItems.size
        Logger.d(TAG, "totalLoadedItems: $totalLoadedItems, filter: ${filter.value()}")

        items.clear()
        inboxItems.let { items.addAll(it) }
        filterAnswerNotificationsFromTheSameThread()
        notifyDataSetChanged()
    }

    fun appendItems(inboxItems: List<InboxItem>) {
        // Filtering below runs over the whole list, so a thread answer in a new page is dropped
        // when its thread already kept an earlier one.
        totalLoadedItems += inboxItems.size
        Logger.d(TAG, "totalLoadedItems: $totalLoadedItems, filter: ${filter.value()}")

        items.addAll(inboxItems)
        filterAnswerNotificationsFromTheSameThread()
        notifyDataSetChanged()
    }

    // Keeps a single answer notification per thread and drops the thread's own item
    private fun filterAnswerNotificationsFromTheSameThread() {
        // Only when the configuration flag is on and this adapter shows an AnswerFilter; otherwise
        // the list stays as given.
        if (appConfiguration.isThreadAnswerNotificationsFilterEnabled) {
            if (filter is AnswerFilter) {
                val threadsWithDuplicates = ArrayList<InboxItem>()
                // Only items whose type string is exactly the lower-case form are considered.
                val expectedThreadAnswerType: String = "THREAD_ANSWER".lowercase(Locale.ROOT)

                items.filter { it.type == expectedThreadAnswerType }
                    .forEach {
                        threadsWithDuplicates.add(it)
                    }

                val threadItemsToRemoveList = ArrayList<InboxItem>()

                threadsWithDuplicates.forEach {
                    // Skips answers already marked for removal, so each thread is handled once, at
                    // its first answer in list order.
                    if (!threadItemsToRemoveList.contains(it)) {

                        val duplicatesList = ArrayList<InboxItem>()
                        // Collects every answer of the same thread, including the current one.
                        threadsWithDuplicates.filter { duplicate -> duplicate.data.threadId == it.data.threadId }
                            .forEach { duplicate -> duplicatesList.add(duplicate) }

                        // The item whose entityId equals the thread id is removed too, if such an
                        // item exists.
                        val lastThreadAnswer = items.firstOrNull { item -> item.entityId == it.data.threadId }

                        // Keeps the first answer of each thread and marks the others. For example,
                        // answers A1, A2 and A3 for one thread leave only A1.
                        val duplicateItemsToRemove = duplicatesList.drop(1)
                        threadItemsToRemoveList.addAll(duplicateItemsToRemove)

                        lastThreadAnswer?.let { item ->
                            threadItemsToRemoveList.add(item)
                        }
                    }
                }

                // Removal matches by equality, so any item equal to a marked one is removed as
                // well.
                items.removeAll(threadItemsToRemoveList)
            }
        }
    }
}
