/*
 * Decides whether a shoutout can be sent now, either from a positive remaining count or from a
 * next-available time in seconds that has already passed.
 */
package com.evverel.model.domain.asking

data class ShoutoutAvailable(
    private val remainingShoutouts: Int,
    // Unix time in seconds
    private val timeOfNextAvailableShoutout: Long?
) {

    val isShoutoutsAvailable: Boolean
        get() = remainingShoutouts > 0 || (timeOfNextAvailableShoutout != null && System.currentTimeMillis() > timeOfNextAvailableShoutout * 1000)

    /**
     * Returns milliseconds until that time, which is negative once it has passed, or 0 when no
     * time is set.
     */
    fun getTimeUntilNextShoutout(): Long =
        timeOfNextAvailableShoutout?.let { it * 1000 - System.currentTimeMillis() } ?: 0L
}
