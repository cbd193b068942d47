/*
 * Supplies a premium mood set with ids 74 to 83 in ascending order. On each call, it turns a fixed
 * ordered id-to-drawable map into a new list of Mood objects built with the arguments false and
 * true.
 */
package com.evverel.profile.mood

import com.evverel.R

class PremiumMoods {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val avatars = linkedMapOf(
        74 to R.drawable.premium_mood_rainbow_sequence,
        75 to R.drawable.premium_mood_crown_sequence,
        76 to R.drawable.premium_mood_hot_sequence,
        77 to R.drawable.premium_mood_lightning_sequence,
        78 to R.drawable.premium_mood_battery_sequence,
        79 to R.drawable.premium_mood_broken_heart_sequence,
        80 to R.drawable.premium_mood_nyancat_sequence,
        81 to R.drawable.premium_mood_soundspeaker_sequence,
        82 to R.drawable.premium_mood_wtf_sequence,
        83 to R.drawable.premium_mood_blackheart_sequence
    )
}
