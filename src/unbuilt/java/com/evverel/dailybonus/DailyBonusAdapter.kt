/*
 * Feeds a daily bonus grid with one cell per reward in DailyBonus.days, binding each with a status
 * worked out from its index relative to today. The dialog that hosts the grid also calls
 * isLastItemPosition so that the final day can span a full row.
 */
package com.evverel.dailybonus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.model.domain.dailybonus.DailyBonus
import com.evverel.model.domain.dailybonus.DailyBonusReward

class DailyBonusAdapter(dailyBonus: DailyBonus) : RecyclerView.Adapter<DailyBonusRewardViewHolder>() {

    private val items: List<DailyBonusReward>
    private val currentDayPosition: Int

    init {
        items = dailyBonus.days
        // today counts from 1, so it is turned into a 0-based index: today = 3 makes position 2
        // the current day.
        currentDayPosition = dailyBonus.today - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyBonusRewardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_daily_bonus_reward, parent, false)
        return DailyBonusRewardViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DailyBonusRewardViewHolder, position: Int) {
        // The last argument is false only for the final item.
        holder.bind(items[position], getDailyBonusRewardStatus(position), position, !isLastItemPosition(position))
    }

    fun isLastItemPosition(position: Int) = position == items.size - 1

    /**
     * Days before today become COLLECTED or MISSED by their rewarded flag, today is ACTIVE and
     * later days are DEFAULT; with today = 3, only positions 0 and 1 check rewarded.
     */
    private fun getDailyBonusRewardStatus(forPosition: Int): DailyBonusRewardStatus {
        return when {
            forPosition == currentDayPosition -> DailyBonusRewardStatus.ACTIVE
            forPosition > currentDayPosition -> DailyBonusRewardStatus.DEFAULT
            else -> if (items[forPosition].rewarded) DailyBonusRewardStatus.COLLECTED else DailyBonusRewardStatus.MISSED
        }
    }
}
