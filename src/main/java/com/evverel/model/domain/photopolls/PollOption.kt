/*
 * One poll side, with counts, a percentage, image links and a voted flag.
 */
package com.evverel.model.domain.photopolls

data class PollOption(val optionId: Long, val optionNum: Int, val voteCount: Int, val votePercent: Int,
                      val imageUrl: String, val imageThumbUrl: String, val voted: Boolean)
