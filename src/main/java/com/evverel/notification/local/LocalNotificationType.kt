/*
 * Declares three enum constants with no fields or behavior of their own.
 */
package com.evverel.notification.local

enum class LocalNotificationType {
    UNREGISTERED,
    LAPSED,
    LOGGED_IN
}
