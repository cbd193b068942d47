package com.evverel.wall

/**
 * Newly fetched wall items kept for later display, with the server's more-items flag.
 */
data class CachedNewPosts(
    val items: List<WallItem> = ArrayList(),
    val hasMore: Boolean = false
)
