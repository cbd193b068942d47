/*
 * Declares one lookup per mood catalog; only the set-mood lookup narrows its result by requested
 * ids.
 */
package com.evverel.features.profile.mood

interface MoodRepository {
    fun getSpecialMoods(): List<Mood>
    fun getRegularMoods(): List<Mood>
    fun getPremiumMoods(): List<Mood>
    fun getAdditionalPremiumMoods(): List<Mood>
    fun getAdditionalPremiumSetMoods(moodsIds: List<String>): List<Mood>
    fun getPremiumMoodsPack3(): List<Mood>
}
