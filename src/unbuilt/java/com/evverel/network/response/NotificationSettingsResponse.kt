/*
 * Wraps the NotificationsSettings object of a settings reply in one field.
 */
package com.evverel.network.response

import com.evverel.model.domain.settings.NotificationsSettings

data class NotificationSettingsResponse(
    var settings: NotificationsSettings = NotificationsSettings()
)
