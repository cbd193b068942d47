/*
 * Holds a list of poll options as one value.
 */
package com.evverel.model.domain.photopolls

data class OptionWrapper(
        val options: List<PollOption>
)
