/*
 * Supplies the ten premium moods with consecutive ids 74 to 83, each built with false, then true,
 * as its last two arguments. LocalMoodRepository.getPremiumMoods returns this list unchanged, in
 * this order, on every call.
 */
package com.evverel.features.profile.mood

import com.evverel.R

class PremiumMoods {

    fun moods(): List<Mood> {
        return listOf(
            Mood(74, R.drawable.premium_mood_rainbow_sequence, false, true),
            Mood(75, R.drawable.premium_mood_crown_sequence, false, true),
            Mood(76, R.drawable.premium_mood_hot_sequence, false, true),
            Mood(77, R.drawable.premium_mood_lightning_sequence, false, true),
            Mood(78, R.drawable.premium_mood_battery_sequence, false, true),
            Mood(79, R.drawable.premium_mood_broken_heart_sequence, false, true),
            Mood(80, R.drawable.premium_mood_nyancat_sequence, false, true),
            Mood(81, R.drawable.premium_mood_soundspeaker_sequence, false, true),
            Mood(82, R.drawable.premium_mood_wtf_sequence, false, true),
            Mood(83, R.drawable.premium_mood_blackheart_sequence, false, true)

        )
    }
}
