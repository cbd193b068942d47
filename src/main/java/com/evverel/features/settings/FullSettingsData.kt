/*
 * Groups a user with notification and share settings, each defaulting to a new instance, into one
 * mutable settings bundle.
 */
package com.evverel.features.settings

import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.model.domain.settings.ShareSettings
import com.evverel.model.domain.user.User

data class FullSettingsData(
        var user: User = User(),
        var notificationsSettings: NotificationsSettings = NotificationsSettings(),
        var shareSettings: ShareSettings = ShareSettings()
)
