/*
 * Supplies premium mood pack 3, ids 189 to 198, as Mood objects built from a fixed ordered map on
 * every call to moods().
 */
package com.evverel.profile.mood

import com.evverel.R

class PremiumMoodsPack3 {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    /**
     * The list follows this listing rather than id order, so 196 comes before 195 in the returned
     * list.
     */
    private val avatars = linkedMapOf(
        189 to R.drawable.premium_mood_umbrella_sequence,
        190 to R.drawable.premium_mood_xbox_sequence,
        191 to R.drawable.premium_mood_book_sequence,
        192 to R.drawable.premium_mood_holahoop_sequence,
        193 to R.drawable.premium_mood_pencil_sequence,
        194 to R.drawable.premium_mood_cassette_sequence,
        196 to R.drawable.premium_mood_moon_sequence,
        195 to R.drawable.premium_mood_donut_sequence,
        197 to R.drawable.premium_mood_brainsonfire_sequence,
        198 to R.drawable.premium_mood_ufo_sequence
    )
}
