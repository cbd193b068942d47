/*
 * Supplies the 35 regular moods using only the id and drawable arguments, so the other Mood
 * parameters keep whatever defaults Mood declares. Ids run from 0 to 29 and 50 to 54, with no gaps
 * inside those ranges.
 */
package com.evverel.features.profile.mood

import com.evverel.R

class RegularMoods {

    fun moods(): List<Mood> {
        // The list is grouped rather than sorted: id 0 comes first, then 50 to 54, 25 to 29, 20 to
        // 24, and 1 to 19, so a mood's position never equals its id except for id 0.
        return listOf(
            Mood(0, R.drawable.ic_emoji_none),

            Mood(50, R.drawable.angel),
            Mood(51, R.drawable.tongue_wink),
            Mood(52, R.drawable.mouthsh),
            Mood(53, R.drawable.sick),
            Mood(54, R.drawable.tulip),

            Mood(25, R.drawable.heart),
            Mood(26, R.drawable.hand),
            Mood(27, R.drawable.lips),
            Mood(28, R.drawable.nerd),
            Mood(29, R.drawable.music),
            Mood(20, R.drawable.laughing),
            Mood(21, R.drawable.owl),
            Mood(22, R.drawable.unicorn),
            Mood(23, R.drawable.skull),
            Mood(24, R.drawable.robot_face),

            Mood(1, R.drawable.joy),
            Mood(2, R.drawable.unamused),
            Mood(3, R.drawable.heart_eyes),
            Mood(4, R.drawable.kissing_heart),
            Mood(5, R.drawable.blush),
            Mood(6, R.drawable.pensive),
            Mood(7, R.drawable.sob),
            Mood(8, R.drawable.smirk),
            Mood(9, R.drawable.grin),
            Mood(10, R.drawable.wink),
            Mood(11, R.drawable.cool),
            Mood(12, R.drawable.disappointed),
            Mood(13, R.drawable.shock),
            Mood(14, R.drawable.sleepy),
            Mood(15, R.drawable.tear),
            Mood(16, R.drawable.scream),
            Mood(17, R.drawable.devilish),
            Mood(18, R.drawable.angry),
            Mood(19, R.drawable.poop)
        )
    }
}
