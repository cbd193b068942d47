/*
 * Supplies the third pack of ten premium moods, ids 189 to 198, each built with false, then true,
 * as its last two arguments.
 */
package com.evverel.features.profile.mood

import com.evverel.R

class PremiumMoodsPack3 {

    fun moods(): List<Mood> {
        // List order is not id order: 196 comes before 195, so code reading by position sees them
        // in that swapped order.
        return listOf(
            Mood(189, R.drawable.premium_mood_umbrella_sequence, false, true),
            Mood(190, R.drawable.premium_mood_xbox_sequence, false, true),
            Mood(191, R.drawable.premium_mood_book_sequence, false, true),
            Mood(192, R.drawable.premium_mood_holahoop_sequence, false, true),
            Mood(193, R.drawable.premium_mood_pencil_sequence, false, true),
            Mood(194, R.drawable.premium_mood_cassette_sequence, false, true),
            Mood(196, R.drawable.premium_mood_moon_sequence, false, true),
            Mood(195, R.drawable.premium_mood_donut_sequence, false, true),
            Mood(197, R.drawable.premium_mood_brainsonfire_sequence, false, true),
            Mood(198, R.drawable.premium_mood_ufo_sequence, false, true)
        )
    }
}
