/*
 * Holds one poll choice's id, position, vote tally, percentage, images and whether it was voted.
 */
package com.evverel.photopolls

data class PollOption(
    val optionId: Long = 0,
    val optionNum: Int = 0,
    val voteCount: Int = 0,
    val votePercent: Int = 0,
    val imageUrl: String? = null,
    val imageThumbUrl: String? = null,
    val voted: Boolean = false
)
