package com.evverel.configuration.local

/**
 * Both flags default to true, so a config without them attaches both screens.
 */
data class LazyScreenConfig(val attachInbox: Boolean = true, val attachNotifications: Boolean = true)
