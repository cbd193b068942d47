/*
 * Holds an optional list of poll options, null when none is given.
 */
package com.evverel.photopolls

data class OptionWrapper (
        val options: List<PollOption>? = null
)
