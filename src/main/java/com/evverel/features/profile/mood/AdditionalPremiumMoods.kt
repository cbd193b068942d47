/*
 * Supplies a fixed list of five premium moods with ids 132 to 136, each pairing an id with a
 * drawable and passing false, then true, as its last two arguments.
 */
package com.evverel.features.profile.mood

import com.evverel.R

class AdditionalPremiumMoods {

    fun moods(): List<Mood> {
        return listOf(
            Mood(132, R.drawable.premium_mood_hundred_sequence, false, true),
            Mood(133, R.drawable.premium_mood_noentry_sequence, false, true),
            Mood(134, R.drawable.premium_mood_hihand_sequence, false, true),
            Mood(135, R.drawable.premium_mood_bomb_sequence, false, true),
            Mood(136, R.drawable.premium_mood_diamond_sequence, false, true)
        )
    }
}
