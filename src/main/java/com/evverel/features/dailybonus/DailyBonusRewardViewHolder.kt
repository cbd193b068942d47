/*
 * Binds one daily bonus reward cell: a title picked by position, the coin count, and a look for
 * its status. Because holders are recycled, applyStatus first hides all four status views and then
 * shows only those for the current status, so nothing from an earlier bind remains visible.
 */
package com.evverel.features.dailybonus

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.view.SquareFrameLayout
import com.evverel.model.domain.dailybonus.DailyBonusReward

class DailyBonusRewardViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    private val root: SquareFrameLayout = view.findViewById(R.id.dailyBonusRewardRoot)
    private val title: TextView = view.findViewById(R.id.dailyBonusRewardTitle)
    private val coinsCount: TextView = view.findViewById(R.id.dailyBonusRewardCoinsCount)
    private val background: View = view.findViewById(R.id.dailyBonusRewardBackground)
    private val backgroundBlur: View = view.findViewById(R.id.dailyBonusRewardBlur)
    private val maskCollected: View = view.findViewById(R.id.dailyBonusRewardMaskCollected)
    private val maskMissed: View = view.findViewById(R.id.dailyBonusRewardMaskMissed)

    fun bind(dailyBonusReward: DailyBonusReward, rewardStatus: DailyBonusRewardStatus, position: Int, isSevenDayBonus: Boolean) {
        // Only the seven-day cell gets the ratio of 3 applied. The other cells
        // keep their layout as inflated.
        if (isSevenDayBonus) {
            root.applyWidthToHeightRatio(3)
        }
        applyTitle(position)
        applyCoinsCount(dailyBonusReward)
        applyStatus(rewardStatus)
    }

    private fun applyTitle(position: Int) {
        val titles = view.resources.getStringArray(R.array.dailyBonusRewardTitles)
        // The string array needs an entry for every position the adapter binds, or this index
        // throws.
        title.text = titles[position]
    }

    private fun applyCoinsCount(dailyBonusReward: DailyBonusReward) {
        // Prints the coins then the suffix string, so 50 coins gives "50" directly followed by it.
        coinsCount.text = "%d%s".format(dailyBonusReward.coins, "\ud83d\udd25")
    }

    private fun applyStatus(status: DailyBonusRewardStatus) {
        resetStatusBackgrounds()
        when (status) {
            // ACTIVE shows the blur layer plus the red gradient, DEFAULT only the grey background,
            // while MISSED and COLLECTED show just their mask with no background.
            DailyBonusRewardStatus.ACTIVE -> {
                backgroundBlur.visibility = View.VISIBLE
                background.visibility = View.VISIBLE
                background.setBackgroundResource(R.drawable.bg_daily_bonus_rounded_solid_gradient_red)
            }
            DailyBonusRewardStatus.DEFAULT -> {
                background.visibility = View.VISIBLE
                background.setBackgroundResource(R.drawable.bg_daily_bonus_rounded_solid_grey)
            }
            DailyBonusRewardStatus.MISSED -> {
                maskMissed.visibility = View.VISIBLE
            }
            DailyBonusRewardStatus.COLLECTED -> {
                maskCollected.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    /**
     * Only the status layers are hidden here; the title and coin count are overwritten by their
     * own steps.
     */
    private fun resetStatusBackgrounds() {
        backgroundBlur.visibility = View.GONE
        background.visibility = View.GONE
        maskCollected.visibility = View.GONE
        maskMissed.visibility = View.GONE
    }

}
