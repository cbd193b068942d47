package com.evverel.profile.mood

class FifaMoods {
    /**
     * Always returns an empty list, so callers get no moods from this class.
     */
    fun moods() = listOf<Mood>()
}
