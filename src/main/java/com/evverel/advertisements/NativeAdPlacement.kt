/*
 * Lists the six screens on which native ads can be placed.
 */
package com.evverel.advertisements

enum class NativeAdPlacement {
    WALL,
    INBOX,
    ANSWERS,
    LIKES,
    DISCOVER,
    VERSUS
}
