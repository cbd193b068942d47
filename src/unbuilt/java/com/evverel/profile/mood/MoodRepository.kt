/*
 * Declares one getter per mood group, each returning a list of Mood. Only the additional premium
 * set getter takes an argument: a list of mood ids given as strings.
 */
package com.evverel.profile.mood

interface MoodRepository {
    fun getSpecialMoods(): List<Mood>

    fun getRegularMoods(): List<Mood>

    fun getHalloweenPremiumMoods(): List<Mood>

    fun getXmasPremiumMoods(): List<Mood>

    fun getValentinePremiumMoods(): List<Mood>

    fun getEasterPremiumMoods(): List<Mood>

    fun getPremiumMoods(): List<Mood>

    fun getAdditionalPremiumMoods(): List<Mood>

    fun getAdditionalPremiumSetMoods(moodsIds: List<String>): List<Mood>

    fun getPremiumMoodsPack3(): List<Mood>

    fun getSummerPremiumMoods(): List<Mood>
}
