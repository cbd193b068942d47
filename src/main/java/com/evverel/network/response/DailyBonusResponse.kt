/*
 * Holds the daily bonus reply: a number for today, plus rewards keyed by day, where a day's reward
 * may be null.
 */
package com.evverel.network.response

import com.evverel.model.domain.dailybonus.DailyBonusReward

data class DailyBonusResponse(val today: Int, val days: Map<String, DailyBonusReward?>)
