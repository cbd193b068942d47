/*
 * Supplies the Valentine premium moods from a fixed ordered map of id to drawable. moods() builds
 * a new list of Mood objects from it on every call, passing false and true as the last two
 * arguments.
 */
package com.evverel.profile.mood

import com.evverel.R
import com.evverel.features.profile.mood.Mood

class ValentinePremiumMoods {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    /**
     * The ids run from 120 to 128 and then jump to 131, so 129 and 130 are not part of this set.
     */
    private val avatars = linkedMapOf(
        120 to R.drawable.premium_mood_arrowhart_sequence,
        121 to R.drawable.premium_mood_flower_sequence,
        122 to R.drawable.premium_mood_teddybaer_sequence,
        123 to R.drawable.premium_mood_hearts_sequence,
        124 to R.drawable.premium_mood_lovedeath_sequence,
        125 to R.drawable.premium_mood_rainbowlove_sequence,
        126 to R.drawable.premium_mood_loveenergy_sequence,
        127 to R.drawable.premium_mood_love_sequence,
        128 to R.drawable.premium_mood_lovegames_sequence,
        131 to R.drawable.premium_mood_sickheart_sequence
    )
}
