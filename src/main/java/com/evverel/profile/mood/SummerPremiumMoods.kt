/*
 * Returns an empty premium mood list on every call; no Summer moods are defined here.
 */
package com.evverel.profile.mood

import com.evverel.features.profile.mood.Mood

class SummerPremiumMoods {
    fun moods(): List<Mood> {
        return emptyList()
    }
}
