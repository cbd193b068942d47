/*
 * Shows a weekly task list as a header row with the period, one row per progress item, and a
 * footer row with the support details for the country. applyWeeklyTaskList replaces all rows and
 * turns the progress animation back on. Item view holders call back onAnimationFinish, which turns
 * animation off for rows bound afterwards.
 */
package com.evverel.features.vipprogress.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.model.domain.vipprogress.WeeklyTaskPeriod
import com.evverel.storage.prefs.LocalStorage

class VipProgressAdapter(
    private val onItemClickListener: VipProgressItemClickListener,
    private val localStorage: LocalStorage
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), VipProgressAnimationListener {

    private var items: MutableList<VipProgressItem> = ArrayList()
    private var period: WeeklyTaskPeriod? = null
    private var countryCode: String? = null
    /**
     * This flag is true after each new list until a progress widget reports that its animation is
     * done. Rows bound later, such as rows scrolled into view, then show their progress without
     * animating.
     */
    private var shouldAnimateProgress = true

    override fun onAnimationFinish() {
        shouldAnimateProgress = false
    }

    fun applyWeeklyTaskList(weeklyTaskList: WeeklyTaskList) {
        period = weeklyTaskList.period
        countryCode = weeklyTaskList.country
        shouldAnimateProgress = true
        items.clear()
        items.addAll(weeklyTaskList.progress)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FOOTER_VIEW -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_progress_footer, parent, false)
                VipProgressFooterViewHolder(view, localStorage.userLanguage)
            }
            HEADER_VIEW -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_progress_header, parent, false)
                VipProgressHeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_progress, parent, false)
                VipProgressItemViewHolder(view, this)
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row each for the header and the footer: 3 items give 5 rows, and an empty list
        // still gives 2.
        return items.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header and the last position is the footer. With 3 items, positions 1
        // to 3 are items and 4 is the footer; with no items, position 1 is the footer.
        return when (position) {
            0 -> HEADER_VIEW
            items.size + 1 -> FOOTER_VIEW
            else -> VIP_PROGRESS_ITEM_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VipProgressItemViewHolder -> {
                // Shifted by one because the header takes position 0.
                val item = items[position - 1]
                holder.bind(item, onItemClickListener, shouldAnimateProgress)
            }
            is VipProgressFooterViewHolder -> {
                holder.bind(countryCode)
            }
            is VipProgressHeaderViewHolder -> {
                holder.bind(period)
            }
        }
    }

    companion object {
        const val FOOTER_VIEW = 0
        const val VIP_PROGRESS_ITEM_VIEW = 1
        const val HEADER_VIEW = 2
    }
}
