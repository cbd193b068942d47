/*
 * Supplies the special premium moods. Each call to moods() turns a fixed ordered id-to-drawable
 * map into a new list of Mood objects in the listed order.
 */
package com.evverel.profile.mood

import com.evverel.R

/**
 * Premium moods 224 to 228, all flagged premium and not new.
 */
class SpecialMoods {
    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val avatars = linkedMapOf(
        224 to R.drawable.premium_mood_qa,
        225 to R.drawable.premium_mood_ceo,
        226 to R.drawable.premium_mood_bd,
        227 to R.drawable.premium_mood_beta,
        228 to R.drawable.premium_mood_dev
    )
}
