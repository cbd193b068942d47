/*
 * Backs the horizontal leaders list. For each item it picks a view holder from the number that the
 * item's type() returns. updateItems replaces all rows at once, and binding passes each holder the
 * item at its position.
 */
package com.evverel.features.wall.leaderswidget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.stats.bi.trackers.ActionTrackerBI

class LeadersWidgetAdapter(private val isCountryLeaderboard: Boolean, private val actionTrackerBI: ActionTrackerBI)
    : RecyclerView.Adapter<BaseViewHolder<LeadersWidgetAdapterItem>>() {

    private val items: MutableList<LeadersWidgetAdapterItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LeadersWidgetAdapterItem> {
        // 3: add friends footer, 2: see all footer, anything else: a leader item
        return when (viewType) {
            3 -> {
                AddFriendLeadersWidgetViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_leaders_widget_footer, parent, false))
            }
            2 -> {
                // Both footers inflate the same layout. Only the see-all holder receives the
                // country flag and the tracker.
                SeeAllLeaderViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_leaders_widget_footer, parent, false), isCountryLeaderboard, actionTrackerBI)
            }
            else -> {
                // Any type other than 2 or 3 falls back to a leader row, so an unexpected value
                // still gets a holder.
                LeadersWidgetItemViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_leaders_widget_item, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LeadersWidgetAdapterItem>, position: Int) {
        holder.applyData(items[position])
    }

    /**
     * The view type is the item's own type(). For example, an item returning 2 is created as a
     * SeeAllLeaderViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type()
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list are not
     * seen. notifyDataSetChanged then rebinds every row.
     */
    fun updateItems(items: List<LeadersWidgetAdapterItem>) {
        this.items.clear()
        this.items.addAll(items)
        this.notifyDataSetChanged()
    }

}
