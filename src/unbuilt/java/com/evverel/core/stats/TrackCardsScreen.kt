/*
 * Mutable tracking record for a cards screen, where placeState holds one of the two companion
 * constants.
 */
package com.evverel.core.stats

data class TrackCardsScreen constructor(
    var dateTime: Long = 0L,
    var username: String = "",
    var seenCardsCount: Int = 0,
    var placeState: Int = 0 // without scrolling/ after scrolling
) {
    companion object {
        val WITHOUT_SCROLLING = 0
        val AFTER_SCROLLING = 1
    }
}
