/*
 * moods() always returns an empty read-only list, so this set offers no moods.
 */
package com.evverel.profile.mood

import com.evverel.features.profile.mood.Mood

class XmassMoods {

    fun moods(): List<Mood> {
        return emptyList()
    }
}
