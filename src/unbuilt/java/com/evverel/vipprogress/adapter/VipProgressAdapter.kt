/*
 * Shows a weekly task list as RecyclerView rows: a header bound to the period, one row per
 * progress item, then a footer bound to the country code. applyWeeklyTaskList replaces all of this
 * state at once and turns progress animation back on. The adapter is also the animation listener
 * handed to each item holder. Once onAnimationFinish is called, rows bound afterwards get false
 * and draw without animating until the next task list arrives.
 */
package com.evverel.vipprogress.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.model.domain.vipprogress.WeeklyTaskList
import com.evverel.model.domain.vipprogress.WeeklyTaskPeriod

class VipProgressAdapter(private val onItemClickListener: VipProgressItemClickListener,
                         private val localStorage: LocalStorage) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), VipProgressAnimationListener {

    private var period: WeeklyTaskPeriod? = null
    private var countryCode: String? = null
    private val items: MutableList<VipProgressItem> = mutableListOf()
    /**
     * Read at each content bind: true after every new task list, false after the first
     * onAnimationFinish.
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
            FOOTER_ITEM ->  {
                val footerView = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_progress_footer, parent, false)
                // The user language is read from local storage once, when the footer holder is
                // created, not on each bind.
                VipProgressFooterViewHolder(footerView, localStorage.userLanguage)
            }

            HEADER_ITEM -> {
                val headerView = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_progress_header, parent, false)
                VipProgressHeaderViewHolder(headerView)
            }

            else -> {
                val vipProgressView = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_progress, parent, false)
                VipProgressItemViewHolder(vipProgressView, this)
            }
        }
    }

    // One extra row each for the header and the footer
    override fun getItemCount(): Int = items.size + 2

    /**
     * The header is at 0, items fill 1..size and the footer is at size + 1. With 3 items, position
     * 4 is the footer. An empty list gives the header at 0 and the footer at 1.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> HEADER_ITEM
        items.size + 1 -> FOOTER_ITEM
        else -> CONTENT_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VipProgressItemViewHolder) {
            // Offset by one for the header row, so adapter position 1 reads items[0].
            holder.bind(items[position - 1], onItemClickListener, shouldAnimateProgress)
        } else if (holder is VipProgressFooterViewHolder) {
            holder.bind(countryCode)
        } else if (holder is VipProgressHeaderViewHolder) {
            holder.bind(period)
        }
    }

    companion object {
        /**
         * These codes only need to be distinct; onCreateViewHolder sends any value other than the
         * footer and header codes to the content layout.
         */
        private const val FOOTER_ITEM = 0
        private const val CONTENT_ITEM = 1
        private const val HEADER_ITEM = 2
    }
}
