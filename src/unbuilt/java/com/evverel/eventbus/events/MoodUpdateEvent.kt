/*
 * Carries a nullable mood, a coins flag and a nullable error id.
 */
package com.evverel.eventbus.events

import com.evverel.profile.mood.Mood

class MoodUpdateEvent(val mood: Mood?, val isMoodForCoins: Boolean, val errorId: String?)
