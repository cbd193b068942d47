/*
 * Supplies five special moods, ids 224 to 228, each built with false, then true, as its last two
 * arguments.
 */
package com.evverel.features.profile.mood

import com.evverel.R

class SpecialMoods() {
    fun moods(): List<Mood> {
        return listOf(
            Mood(224, R.drawable.arab_man, false, true),
            Mood(225, R.drawable.arab_woman, false, true),
            Mood(226, R.drawable.arab_moon, false, true),
            Mood(227, R.drawable.arab_hands, false, true),
            Mood(228, R.drawable.arab_camel, false, true)
        )
    }
}
