/*
 * Supplies the five set moods with ids 219 to 223; LocalMoodRepository never returns this list
 * whole but filters it by caller-given ids.
 */
package com.evverel.features.profile.mood

import com.evverel.R

class AdditionalPremiumSetMoods {

    fun moods(): List<Mood> {
        return listOf(
            Mood(219, R.drawable.premium_set_moods_skull, false, true),
            Mood(220, R.drawable.premium_set_moods_lightning, false, true),
            Mood(221, R.drawable.premium_set_moods_banana, false, true),
            Mood(222, R.drawable.premium_set_moods_eye, false, true),
            Mood(223, R.drawable.premium_set_moods_coins, false, true)
        )
    }
}
