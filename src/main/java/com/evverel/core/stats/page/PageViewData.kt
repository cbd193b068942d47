/*
 * Immutable record of one screen view: screen name, timestamp and its parameter map.
 */
package com.evverel.core.stats.page

data class PageViewData(
        val screen: String = "",
        val ts: Long = 0L,
        val params: Map<String, Any>
)
