/*
 * Requests a settings screen can make: fetch user or social settings, save one notification
 * field's value, or save a user.
 */
package com.evverel.features.settings

import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.model.domain.user.User

interface SettingsUserAction {
    fun fetchUserSettings()

    fun fetchSocialSettings()

    fun saveNotificationsSettings(notificationsSettings: NotificationsSettings, field: String, value: Boolean)

    fun saveUser(user: User)
}
