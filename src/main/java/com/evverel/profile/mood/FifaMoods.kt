/*
 * Holds a moods() call that returns a new, always-empty List of Mood.
 */
package com.evverel.profile.mood

import com.evverel.features.profile.mood.Mood

class FifaMoods {
    fun moods() = listOf<Mood>()
}
