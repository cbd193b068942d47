/*
 * Feeds inbox items into a RecyclerView, picking a layout and view holder for each item type and
 * marking the leading items as new. Callers replace the list with setItems or extend it with
 * appendItems. Both rerun the thread-answer filter over the whole list and redraw everything. The
 * count of received items is kept apart from the displayed list, because filtering may remove
 * items.
 */
package com.evverel.communication.notifications.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.communication.notifications.viewholder.InboxViewHolderFactory
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.request.inboxfilter.AnswerFilter
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.util.log.Logger

class InboxListAdapter(
    private val filter: Filter,
    private val appConfiguration: AppConfiguration
) : RecyclerView.Adapter<BaseViewHolder<InboxItem>>() {

    private val TAG: String = InboxListAdapter::class.java.simpleName
    private val items: MutableList<InboxItem> = mutableListOf()
    /**
     * Sum of the items received through setItems and appendItems before filtering, so it can
     * exceed getItemCount.
     */
    private var totalLoadedItems = 0
    /**
     * Number of items from the top that are shown as new; set through setNewCountSize.
     */
    private var newCount = 0L

    init {
        // Stable ids come from getItemId, which hashes each item's entity id.
        setHasStableIds(true)
    }

    fun setNewCountSize(newCount: Long) {
        this.newCount = newCount
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is used as the view type, and onCreateViewHolder maps it back through
        // values().
        return items[position].getInboxItemType().ordinal
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].getEntityId().hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxItem> {
        val inboxItemType = InboxItem.Type.values()[viewType]
        val layout = getLayoutForType(inboxItemType)
        val view: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return InboxViewHolderFactory.getViewHolder(view, inboxItemType)
    }

    private fun getLayoutForType(type: InboxItem.Type): Int {
        return when (type) {
            InboxItem.Type.ANSWER,
            InboxItem.Type.SHOUTOUT_ANSWER,
            InboxItem.Type.MASS_ANSWER,
            InboxItem.Type.THREAD_ANSWER -> R.layout.notification_list_item_layout_answer
            InboxItem.Type.CHAT_MESSAGE,
            InboxItem.Type.PRIVATE_CHAT_MESSAGE -> R.layout.notification_list_item_chat_message
            else -> R.layout.notification_list_item_layout
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<InboxItem>, position: Int) {
        val item = items[position]
        // With newCount 3, positions 0 to 2 are marked new and position 3 onward is not. The flag
        // is written onto the item itself on every bind.
        val showNewItemState = position < newCount
        item.setNew(showNewItemState)
        holder.applyData(item)
    }

    fun getLoadedItemsCount(): Int = totalLoadedItems

    fun setItems(inboxItems: List<InboxItem>) {
        totalLoadedItems = inboxItems.size
        Logger.d(TAG, "totalLoadedItems: $totalLoadedItems, filter: ${filter.value()}")
        items.clear()
        items.addAll(inboxItems)
        filterAnswerNotificationsFromTheSameThread()
        notifyDataSetChanged()
    }

    fun appendItems(inboxItems: List<InboxItem>) {
        totalLoadedItems += inboxItems.size
        Logger.d(TAG, "totalLoadedItems: $totalLoadedItems, filter: ${filter.value()}")
        items.addAll(inboxItems)
        filterAnswerNotificationsFromTheSameThread()
        notifyDataSetChanged()
    }

    // Keeps only the first thread answer notification per thread and drops the item of the thread itself
    private fun filterAnswerNotificationsFromTheSameThread() {
        if (appConfiguration.isThreadAnswerNotificationsFilterEnabled() && filter is AnswerFilter) {
            val threadAnswerNotifications = this.items.filter { item ->
                item.getType() == InboxItem.Type.THREAD_ANSWER.name.lowercase()
            }

            val itemsToRemove = mutableListOf<InboxItem>()

            for (notification in threadAnswerNotifications) {
                // Skips answers already marked for removal, so each thread is handled once,
                // starting from its first answer in list order.
                if (!itemsToRemove.contains(notification)) {
                    val items2Filter =
                        threadAnswerNotifications.filter { it.data.threadId == notification.data.threadId }
                    val notificationEntity =
                        this.items.firstOrNull { it.entityId == notification.data.threadId }

                    itemsToRemove.addAll(items2Filter.drop(1))

                    if (notificationEntity != null) {
                        itemsToRemove.add(notificationEntity)
                    }
                }
            }

            this.items.removeAll(itemsToRemove)
        }
    }
}
