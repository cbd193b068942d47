/*
 * Defines the calls a settings screen must answer: showing and hiding a loading state, displaying
 * user, notification and combined settings data, signalling a user change, and showing a toast.
 */
package com.evverel.settings

import androidx.annotation.StringRes
import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.model.domain.user.User

interface SettingsView {
    fun showLoading()

    fun hideLoading()

    fun applyUserData(user: User)

    fun applyNotificationsSettings(notificationsSettings: NotificationsSettings)

    fun applySettingsData(data: FullSettingsData)

    fun notifyUserChanged()

    /**
     * Takes a string resource id rather than text, so every message must exist as a resource.
     */
    fun showToast(@StringRes errorRes: Int)
}
