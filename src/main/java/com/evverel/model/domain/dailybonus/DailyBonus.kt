/*
 * Parcelable daily bonus state holding today's value and the per-day rewards, built from a
 * DailyBonusResponse.
 */
package com.evverel.model.domain.dailybonus

import android.os.Parcelable
import com.evverel.network.response.DailyBonusResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class DailyBonus(val today: Int, val days: List<DailyBonusReward>) : Parcelable {

    companion object {

        fun createFromDailyBonusResponse(dailyBonusResponse: DailyBonusResponse): DailyBonus = DailyBonus(
            dailyBonusResponse.today,
            dailyBonusResponse.days.toSortedMap().values.filterNotNull()
        )
    }
}
