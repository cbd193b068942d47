/*
 * Holds a user, notification settings and share settings together, with value equality over
 * exactly those three fields.
 */
package com.evverel.settings

import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.model.domain.settings.ShareSettings
import com.evverel.model.domain.user.User

class FullSettingsData(
    var user: User = User(),
    var notificationsSettings: NotificationsSettings = NotificationsSettings(),
    var shareSettings: ShareSettings = ShareSettings()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullSettingsData) return false
        return user == other.user &&
                notificationsSettings == other.notificationsSettings &&
                shareSettings == other.shareSettings
    }

    /**
     * Combines the three hashes with the usual multiply-by-31 scheme, matching equals. Because the
     * fields are vars, changing one changes the hash.
     */
    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + notificationsSettings.hashCode()
        result = 31 * result + shareSettings.hashCode()
        return result
    }

    /**
     * Text form lists all three fields, each using its own toString.
     */
    override fun toString(): String {
        return "FullSettingsData(user=$user, notificationsSettings=$notificationsSettings, shareSettings=$shareSettings)"
    }
}
