/*
 * Holds two attach flags, for inbox and notifications, both true unless set otherwise.
 */
package com.evverel.configuration

data class LazyScreenConfig(
    val attachInbox: Boolean = true,
    val attachNotifications: Boolean = true
)
