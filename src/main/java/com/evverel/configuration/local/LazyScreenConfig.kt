package com.evverel.configuration.local

/**
 * The attach flags default to true and discoverLazy to false, so a config without them attaches
 * every screen at once.
 */
data class LazyScreenConfig(
    val attachInbox: Boolean = true,
    val attachNotifications: Boolean = true,
    val discoverLazy: Boolean = false
)
