/*
 * Holds cached wall items and a flag saying whether more pages exist.
 */
package com.evverel.wall

import com.evverel.features.wall.WallItem

data class CachedNewPosts(
    val items: List<WallItem> = ArrayList(),
    val hasMore: Boolean = false
)
