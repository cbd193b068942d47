/*
 * Pairs a hashtag with a user count, defaulting to zero.
 */
package com.evverel.model.domain.profile

data class HashtagItem(val hashtag: String = "", val userCount: Int = 0)
