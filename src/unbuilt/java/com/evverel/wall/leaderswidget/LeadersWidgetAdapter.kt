/*
 * Shows the leaders widget list in a RecyclerView and picks a layout and holder for each row from
 * the item's type(). The list is replaced only through updateItems, and onBindViewHolder hands
 * each item to its holder's applyData. Both footer types use the same footer layout, while every
 * other type gets the leader row.
 */
package com.evverel.wall.leaderswidget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.stats.bi.trackers.ActionTrackerBI

class LeadersWidgetAdapter(private val isCountryLeaderboard: Boolean , private val actionTrackerBI: ActionTrackerBI) : RecyclerView.Adapter<BaseViewHolder<LeadersWidgetAdapterItem>>() {
    /**
     * The adapter owns this list, so changes to the list a caller passed in do not reach it.
     */
    private val items : MutableList<LeadersWidgetAdapterItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LeadersWidgetAdapterItem> {
        val holder: BaseViewHolder<LeadersWidgetAdapterItem>
        when(viewType){
            LeadersWidgetAdapterItem.LEADERS_WIDGET_VIEW_TYPE_SEE_ALL_FOOTER -> {
                val view : View = LayoutInflater.from(parent.context).inflate(R.layout.list_leaders_widget_footer, parent, false)
                holder =  SeeAllLeaderViewHolder(view , isCountryLeaderboard,actionTrackerBI)
            }
            LeadersWidgetAdapterItem.LEADERS_WIDGET_VIEW_TYPE_ADD_FRIENDS_FOOTER -> {
                val view : View = LayoutInflater.from(parent.context).inflate(R.layout.list_leaders_widget_footer, parent, false)
                holder =  AddFriendLeadersWidgetViewHolder(view)
            }
            else -> {
                val view : View = LayoutInflater.from(parent.context).inflate(R.layout.list_leaders_widget_item, parent, false)
                holder =  LeadersWidgetItemViewHolder(view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LeadersWidgetAdapterItem>, position: Int) {
        holder.applyData(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type()
    }


    /**
     * Copies the elements in, then redraws every row without item animations, because no finer
     * change events are sent.
     */
    fun updateItems(items: List<LeadersWidgetAdapterItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
