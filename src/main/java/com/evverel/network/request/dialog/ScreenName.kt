/*
 * Defines a fixed set of seven screen identifiers as enum constants.
 */
package com.evverel.network.request.dialog

enum class ScreenName {
    WALL, INBOX, NOTIFICATIONS, FRIENDS, OWN_PROFILE, OTHER_PROFILE, NONE
}
