package com.evverel.asking

/**
 * timeOfNextAvailableShoutout is in seconds; both getters multiply by 1000 to compare with
 * System.currentTimeMillis().
 */
class ShoutoutAvailable(private val remainingShoutouts: Int, private val timeOfNextAvailableShoutout: Long?) {

	/**
	 * Calculates the time in milliseconds until next possible shoutout
	 *
	 * @return time in milliseconds
	 */
	val timeUntilNextShoutout: Long
		get() = if (timeOfNextAvailableShoutout != null) (timeOfNextAvailableShoutout * 1000) - System.currentTimeMillis() else 0

	/**
	 * Checks if shoutouts are allowed (this could be either because user has shoutouts
	 * or because time of the next available shoutout is in past.
	 * @return true if shoutouts are allowed, false otherwise
	 */
	val isShoutoutsAvailable: Boolean
		get() = (remainingShoutouts > 0) || (timeOfNextAvailableShoutout != null && timeOfNextAvailableShoutout * 1000 < System.currentTimeMillis())

	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is ShoutoutAvailable) return false

		return remainingShoutouts == o.remainingShoutouts && timeOfNextAvailableShoutout == o.timeOfNextAvailableShoutout
	}

	override fun hashCode(): Int {
		var result = remainingShoutouts
		result = 31 * result + (timeOfNextAvailableShoutout?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "ShoutoutAvailable(remainingShoutouts=$remainingShoutouts, timeOfNextAvailableShoutout=$timeOfNextAvailableShoutout)"
	}
}
