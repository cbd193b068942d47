package com.evverel.profile.mood

/**
 * Always returns an empty list, so callers get no summer moods.
 */
class SummerPremiumMoods {
    fun moods(): List<Mood> {
        return emptyList()
    }
}
