package com.evverel.profile.mood

class XmassMoods {

    /**
     * Always returns no moods.
     */
    fun moods(): List<Mood> {
        return emptyList()
    }
}
