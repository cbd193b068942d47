/*
 * Lists sent shoutouts in a RecyclerView, each with the same layout and bound by
 * InboxItemShoutoutSentViewHolder. setItems replaces the list with a full refresh, and appendItems
 * adds to the end with a range insert. Stable ids are enabled and derived from each shoutout's
 * hashCode.
 */
package com.evverel.features.communication.inbox.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.communication.notifications.viewholder.InboxItemShoutoutSentViewHolder
import com.evverel.model.domain.inbox.Shoutout
import com.evverel.util.crashreports.CrashlyticsHelper

class OutboxAdapter(private val crashlyticsHelper: CrashlyticsHelper) : RecyclerView.Adapter<BaseViewHolder<Shoutout>>() {

    private val items: MutableList<Shoutout> = ArrayList()

    init {
        // With stable ids, getItemId must be consistent. Equal shoutouts share a hashCode and so
        // share an id.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Shoutout> {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.notification_list_item_layout_shoutout_sent, parent, false)
        return InboxItemShoutoutSentViewHolder(itemView)
    }

    private fun getItem(position: Int) =
            if (items.isNotEmpty() && position in 0 until itemCount) {
                items[position]
            } else {
                null
            }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // An out-of-range position gives id 0.
        return item?.hashCode()?.toLong() ?: 0L
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Shoutout>, position: Int) {
        val item = getItem(position)
        if (item == null) {
            // A missing item is logged rather than thrown, and the holder is left unbound.
            crashlyticsHelper.logException(Exception("Item is null in OutboxAdapter. position: $position, items empty: ${items.isEmpty()}, items count: $itemCount"))
        } else {
            holder.applyData(item)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(inboxItems: List<Shoutout>) {
        this.items.clear()
        this.items.addAll(inboxItems)
        notifyDataSetChanged()
    }

    fun appendItems(inboxItems: List<Shoutout>) {
        // The size is read before adding, giving the start of the inserted range. For example, 10
        // existing plus 5 appended notifies a range starting at 10 with count 5.
        val localItemsSize = this.items.size
        this.items.addAll(inboxItems)
        notifyItemRangeInserted(localItemsSize, inboxItems.size)
    }
}
