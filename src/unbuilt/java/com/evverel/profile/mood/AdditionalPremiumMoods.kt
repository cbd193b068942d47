/*
 * Supplies five additional premium moods, ids 132 to 136. It maps a fixed ordered id-to-drawable
 * table to Mood objects in the listed order and builds a new list on every call.
 */
package com.evverel.profile.mood

import com.evverel.R

class AdditionalPremiumMoods {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val avatars = linkedMapOf(
            132 to R.drawable.premium_mood_hundred_sequence,
            133 to R.drawable.premium_mood_noentry_sequence,
            134 to R.drawable.premium_mood_hihand_sequence,
            135 to R.drawable.premium_mood_bomb_sequence,
            136 to R.drawable.premium_mood_diamond_sequence
    )
}
