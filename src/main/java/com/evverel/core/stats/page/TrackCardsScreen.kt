/*
 * Mutable record of a cards-screen event; placeState defaults to 0, which equals
 * WITHOUT_SCROLLING.
 */
package com.evverel.core.stats.page

data class TrackCardsScreen(
        var dateTime: Long = 0L,
        var username: String = "",
        var seenCardsCount: Int = 0,
        var placeState: Int = 0
) {

    companion object {
        val WITHOUT_SCROLLING = 0
        val AFTER_SCROLLING = 1
    }
}
