/*
 * Pairs a hashtag with its user count, and its defaults allow a no-argument instance.
 */
package com.evverel.profile.hashtags

data class HashtagItem(
        val hashtag: String = "",
        val userCount: Int = 0
)
