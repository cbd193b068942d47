/*
 * Builds the regular mood list from a fixed ordered id-to-drawable map, covering ids 0 to 29 and
 * 50 to 54, with 30 to 49 absent. Unlike the premium providers, it calls Mood with only the id and
 * the drawable.
 */
package com.evverel.profile.mood

import com.evverel.R

class RegularMoods {
    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar))
        }
        return moods
    }

    /**
     * The list follows this listing rather than id order: 0 first, then 50 to 54, 25 to 29, 20 to
     * 24, and finally 1 to 19. If an id were listed twice, the later drawable would replace the
     * earlier one but keep the earlier position.
     */
    private val avatars = linkedMapOf(
        0 to R.drawable.regular_mood_happy,
        50 to R.drawable.regular_mood_drunk,
        51 to R.drawable.regular_mood_donkey,
        52 to R.drawable.regular_mood_superman,
        53 to R.drawable.regular_mood_sleepy,
        54 to R.drawable.regular_mood_relax,
        25 to R.drawable.regular_mood_blue_eyes,
        26 to R.drawable.regular_mood_twocolored_eyes,
        27 to R.drawable.regular_mood_red_eyes,
        28 to R.drawable.regular_mood_green,
        29 to R.drawable.regular_mood_fail,
        20 to R.drawable.regular_mood_nerd,
        21 to R.drawable.regular_mood_cool,
        22 to R.drawable.regular_mood_sun,
        23 to R.drawable.regular_mood_ninja,
        24 to R.drawable.regular_mood_magician,
        1 to R.drawable.regular_mood_cry,
        2 to R.drawable.regular_mood_sad,
        3 to R.drawable.regular_mood_crying,
        4 to R.drawable.regular_mood_so_sad,
        5 to R.drawable.regular_mood_angry,
        6 to R.drawable.regular_mood_grumpy,
        7 to R.drawable.regular_mood_devil,
        8 to R.drawable.regular_mood_skull,
        9 to R.drawable.regular_mood_blackeyes,
        10 to R.drawable.regular_mood_shocked,
        11 to R.drawable.regular_mood_amazed,
        12 to R.drawable.regular_mood_dizzy,
        13 to R.drawable.regular_mood_ghost,
        14 to R.drawable.regular_mood_alien,
        15 to R.drawable.regular_mood_zombie,
        16 to R.drawable.regular_mood_doctor,
        17 to R.drawable.regular_mood_king,
        18 to R.drawable.regular_mood_earlybird,
        19 to R.drawable.regular_mood_queen
    )
}
