/*
 * Wraps one settings object whose default is a new instance with every flag false.
 */
package com.evverel.settings

data class NotificationSettingsResponse(
        var settings: NotificationsSettings = NotificationsSettings()
)
