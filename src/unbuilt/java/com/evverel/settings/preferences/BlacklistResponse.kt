/*
 * One list of blacklist entries plus a hasMore flag, defaulting to empty and false.
 */
package com.evverel.settings.preferences

data class BlacklistResponse(
        val hasMore: Boolean = false,
        val blacklist: List<BlacklistItem> = arrayListOf())
