/*
 * Immutable record pairing a screen name with a Long value and a parameter map.
 */
package com.evverel.core.stats

data class PageViewData(val screen: String, val ts: Long, val params: Map<String, Any>)
