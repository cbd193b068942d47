/*
 * Lists the five premium set moods, ids 219 to 223, in the listed order, using the
 * premium_set_moods drawables. LocalMoodRepository narrows this list down by id before returning
 * it.
 */
package com.evverel.profile.mood

import com.evverel.R

class AdditionalPremiumSetMoods {

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatars) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val avatars = linkedMapOf(
            219 to R.drawable.premium_set_moods_skull,
            220 to R.drawable.premium_set_moods_lightning,
            221 to R.drawable.premium_set_moods_banana,
            222 to R.drawable.premium_set_moods_eye,
            223 to R.drawable.premium_set_moods_coins
    )
}
