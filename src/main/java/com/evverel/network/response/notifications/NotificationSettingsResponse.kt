/*
 * Carries notification settings, which default to a new NotificationsSettings, and inherits
 * ResponseError's members.
 */
package com.evverel.network.response.notifications

import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.network.error.ResponseError

data class NotificationSettingsResponse(
    var settings: NotificationsSettings = NotificationsSettings()
) : ResponseError()
