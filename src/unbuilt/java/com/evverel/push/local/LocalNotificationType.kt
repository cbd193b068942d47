/*
 * Defines three constants that categorise local notifications.
 */
package com.evverel.push.local

enum class LocalNotificationType {
    UNREGISTERED,
    LAPSED,
    LOGGED_IN
}
