/*
 * Names the four states a daily bonus reward can take.
 */
package com.evverel.features.dailybonus

enum class DailyBonusRewardStatus {

    MISSED, COLLECTED, ACTIVE, DEFAULT
}
