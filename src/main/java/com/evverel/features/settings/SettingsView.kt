/*
 * Screen-side callbacks: toggle loading, show a toast from a resource id, apply full, notification
 * or user data, and signal that the user changed.
 */
package com.evverel.features.settings

import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.model.domain.user.User

interface SettingsView {
    fun showLoading()

    fun showToast(message: Int)

    fun hideLoading()

    fun applySettingsData(userData: FullSettingsData)

    fun applyNotificationsSettings(notificationsSettings: NotificationsSettings)

    fun applyUserData(user: User)

    fun notifyUserChanged()
}
