/*
 * Adapts one inbox tab's items to a RecyclerView. A row's view type is its item type's ordinal,
 * which picks both the layout and the view holder. Each bind tints the item by the tab filter and
 * marks it new by position. setItems replaces the list and appendItems extends it; both then
 * collapse thread answers where that applies and announce the whole data set. totalLoadedItems
 * counts items as received, before collapsing removes any, so it can exceed getItemCount().
 */
package com.evverel.inbox.notifications.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.inbox.notifications.viewholder.InboxViewHolderFactory
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.request.inboxfilter.AnswerFilter
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.inboxfilter.LikeFilter
import com.evverel.network.request.inboxfilter.OtherFilter
import com.evverel.util.log.Logger

class InboxListAdapter(private val filter: Filter,
                       private val appConfiguration: AppConfiguration) :
        RecyclerView.Adapter<BaseViewHolder<InboxItem>>() {

    /**
     * Rows as shown, after thread-answer collapsing.
     */
    private val items: MutableList<InboxItem> = mutableListOf()
    private var totalLoadedItems = 0
    /**
     * Rows at positions below this value are marked new when bound; 0 marks none.
     */
    private var newCount: Long = 0

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxItem> {
        // viewType comes from getItemViewType as an ordinal, so indexing values() recovers the
        // type. Both must use the same enum.
        val itemType = InboxItem.Type.values()[viewType]
        val layoutResId = getLayoutForType(itemType)
        val view = LayoutInflater
                .from(parent.context)
                .inflate(layoutResId, parent, false)
        return InboxViewHolderFactory.getViewHolder(view, itemType)
    }

    /**
     * The four answer types share one layout, the two chat types share another, and every other
     * type uses the default.
     */
    private fun getLayoutForType(itemType: InboxItem.Type) = when(itemType) {
        InboxItem.Type.ANSWER, InboxItem.Type.SHOUTOUT_ANSWER, InboxItem.Type.MASS_ANSWER, InboxItem.Type.THREAD_ANSWER ->
            R.layout.notification_list_item_layout_answer
        InboxItem.Type.CHAT_MESSAGE, InboxItem.Type.PRIVATE_CHAT_MESSAGE ->
            R.layout.notification_list_item_chat_message
        else -> R.layout.notification_list_item_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder<InboxItem>, position: Int) {
        items[position].run {
            // Any filter other than these three leaves the item's color unchanged.
            when(filter){
                is AnswerFilter -> setColorNew(R.color.answersTabBlue)
                is LikeFilter -> setColorNew(R.color.likesTabOrange)
                is OtherFilter -> setColorNew(R.color.otherTabYellow)
            }
            // With newCount 3, positions 0 to 2 become new and the rest do not. The item itself is
            // changed, so the flag persists until the next bind.
            isNew = position < newCount
        }
        holder.applyData(items[position])
    }

    fun setNewCountSize(newCount: Long) {
        // Nothing is notified here, so rows on screen update only when they are next bound.
        this.newCount = newCount
    }

    override fun getItemViewType(position: Int): Int = items[position].inboxItemType.ordinal

    override fun getItemCount(): Int = items.size

    /**
     * Ids are derived from entityId, to match the stable-ids setting made in init.
     */
    override fun getItemId(position: Int): Long = items[position].entityId.hashCode().toLong()

    fun getLoadedItemsCount(): Int =  totalLoadedItems

    fun setItems(inboxItems: List<InboxItem>) {
        // A replace resets the received count to this list's size, counted before filtering.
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
        // Filtering can also remove rows loaded earlier, so the whole list is announced.
        filterAnswerNotificationsFromTheSameThread()
        notifyDataSetChanged()
    }

    // Keeps one thread answer per thread and removes the item whose entity id is that thread's id
    private fun filterAnswerNotificationsFromTheSameThread() {
        // Outside the answers tab, or with the config flag off, the list is left untouched.
        if (appConfiguration.isThreadAnswerNotificationsFilterEnabled && filter is AnswerFilter) {
            Logger.d(TAG, "All elements: ")
            items.forEachIndexed { i, item -> Logger.d(TAG, "[$i] type: ${item.type}, threadId: ${item.data.threadId}, threadName: ${item.data.threadName}") }

            // Compares the raw type string with the lowercased enum name, thread_answer.
            val answersInThread = items.filter { it.type == InboxItem.Type.THREAD_ANSWER.name.toLowerCase() }

            Logger.d(TAG, "Found thread_answer count = ${answersInThread.count()}")

            val itemsToRemove = mutableListOf<InboxItem>()
            // Answers already marked for removal are skipped, so each thread is handled once, by
            // its earliest answer in list order.
            answersInThread.forEach { answer ->
                if (!itemsToRemove.contains(answer)) {
                    val answersInTheSameThread = answersInThread.filter { it.data.threadId == answer.data.threadId }
                    // Searches all rows, of any type, for one whose entity id equals the thread
                    // id; the result is null if there is none.
                    val firstAnswerInThread = items.firstOrNull { it.entityId == answer.data.threadId }

                    Logger.d(TAG, "Answers in the same thread: ")
                    answersInTheSameThread.forEach { answer ->
                        Logger.d(TAG, "threadId: ${answer.data.threadId}, text: ${answer.data.text}")
                    }

                    Logger.d(TAG, "First answer in thread: ")
                    Logger.d(TAG, "threadId: ${firstAnswerInThread?.data?.threadId}, text: ${firstAnswerInThread?.data?.text}")

                    // For example, answers A, B and C for thread 7, plus a row with entity id 7,
                    // leave only A. B, C and that row are removed.
                    val itemsToRemoveForThisThread = answersInTheSameThread.drop(1)
                    Logger.d(TAG, "Answers to remove: ")
                    itemsToRemoveForThisThread.forEach { answer ->
                        Logger.d(TAG, "threadId: ${answer.data.threadId}, text: ${answer.data.text}")
                    }
                    itemsToRemove.addAll(itemsToRemoveForThisThread)
                    firstAnswerInThread?.let(itemsToRemove::add)
                }
            }

            items.removeAll(itemsToRemove)
        }
    }

    companion object {
        private const val TAG = "InboxListAdapter"
    }
}
