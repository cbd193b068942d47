/*
 * Supplies the Halloween premium moods, ids 199 to 208, from a fixed ordered map of id to
 * drawable. moods() turns that map into a fresh list of Mood objects on each call.
 */
package com.evverel.profile.mood

import com.evverel.R
import com.evverel.features.profile.mood.Mood

class HalloweenPremiumMoods {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        // The linked map keeps insertion order, so the list follows the order written below, which
        // here is also ascending id order.
        for ((id, avatar) in moodsMap) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val moodsMap = linkedMapOf(
            199 to R.drawable.premium_mood_franky_sequence,
            200 to R.drawable.premium_mood_scream_sequence,
            201 to R.drawable.premium_mood_vampire_teeth_sequence,
            202 to R.drawable.premium_mood_hand_sequence,
            203 to R.drawable.premium_mood_cat_sequence,
            204 to R.drawable.premium_mood_venom_sequence,
            205 to R.drawable.premium_mood_pumkin_sequence,
            206 to R.drawable.premium_mood_slenderman_sequence,
            207 to R.drawable.premium_mood_ghost_sequence,
            208 to R.drawable.premium_mood_bloody_eye_sequence
    )
}
