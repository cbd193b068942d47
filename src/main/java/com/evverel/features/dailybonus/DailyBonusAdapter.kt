/*
 * Feeds a RecyclerView with one row per daily bonus day and binds each reward with a status
 * derived from its position relative to today. The list and today's index are fixed at
 * construction, and the final row is flagged as the seven-day bonus.
 */
package com.evverel.features.dailybonus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.model.domain.dailybonus.DailyBonus
import com.evverel.model.domain.dailybonus.DailyBonusReward

class DailyBonusAdapter(dailyBonus: DailyBonus) : RecyclerView.Adapter<DailyBonusRewardViewHolder>() {

    private var items: List<DailyBonusReward> = dailyBonus.days
    /**
     * today is 1-based while adapter positions are 0-based, so today = 3 makes position 2 the
     * current day.
     */
    private var currentDayPosition: Int = dailyBonus.today - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyBonusRewardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_daily_bonus_reward, parent, false)
        return DailyBonusRewardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: DailyBonusRewardViewHolder, position: Int) {
        val bonusReward = items[position]
        holder.bind(
            dailyBonusReward = bonusReward,
            rewardStatus = getDailyBonusRewardStatus(position),
            position = position,
            isSevenDayBonus = isLastItemPosition(position)
        )
    }

    fun isLastItemPosition(position: Int): Boolean {
        // Only the final row is flagged, whatever the list length: with 7 days, that is position
        // 6.
        return position == items.size - ONE_ELEMENT
    }

    /**
     * With today = 3, positions 0 and 1 are COLLECTED or MISSED by their rewarded flag, position 2
     * is ACTIVE and positions 3 onward are DEFAULT; today = 0 makes every row DEFAULT.
     */
    private fun getDailyBonusRewardStatus(position: Int): DailyBonusRewardStatus {
        return when {
            position == currentDayPosition -> DailyBonusRewardStatus.ACTIVE
            position > currentDayPosition -> DailyBonusRewardStatus.DEFAULT
            else -> {
                if(items[position].rewarded)
                    DailyBonusRewardStatus.COLLECTED
                else
                    DailyBonusRewardStatus.MISSED
            }
        }
    }

    companion object {
        private const val ONE_ELEMENT = 1
    }
}
