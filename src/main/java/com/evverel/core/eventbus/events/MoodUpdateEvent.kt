/*
 * Event carrying a possibly null mood, a coins flag and an error id.
 */
package com.evverel.core.eventbus.events

import com.evverel.features.profile.mood.Mood

class MoodUpdateEvent @JvmOverloads constructor(
    val mood: Mood?,
    var isMoodForCoins: Boolean = false,
    val errorId: String? = null
)
