/*
 * Parcelable single-day bonus entry holding a coin count and a rewarded flag.
 */
package com.evverel.model.domain.dailybonus

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DailyBonusReward(val rewarded: Boolean, val coins: Int) : Parcelable
