/*
 * Supplies the Christmas premium moods, ids 209 to 218. Each call to moods() turns a fixed ordered
 * map of id to drawable into a new list of Mood objects, each built with the arguments false and
 * true.
 */
package com.evverel.profile.mood

import com.evverel.R
import com.evverel.features.profile.mood.Mood

class XmasPremiumMoods {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        // This iterates in the map's insertion order, so the entries keep the order listed below.
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val avatars = linkedMapOf(
        209 to R.drawable.premium_mood_dancing_snowman_sequence,
        210 to R.drawable.premium_mood_snowflake_sequence,
        211 to R.drawable.premium_mood_santa_sequence,
        212 to R.drawable.premium_mood_grinch_sequence,
        213 to R.drawable.premium_mood_ginger_sequence,
        214 to R.drawable.premium_mood_poop_elk_sequence,
        215 to R.drawable.premium_mood_firework_sequence,
        216 to R.drawable.premium_mood_penguin_sequence,
        217 to R.drawable.premium_mood_happy_planet_sequence,
        218 to R.drawable.premium_mood_xmasheart_sequence
    )
}
