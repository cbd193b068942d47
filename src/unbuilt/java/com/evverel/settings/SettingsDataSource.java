/*
 * Contract for asynchronously loading and saving profile, notification and social-sharing
 * settings. Each operation reports through a ProfileSettingsCallback that has one success method
 * per operation plus a shared onLoadingError carrying a string resource id.
 */
package com.evverel.settings;

import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;
import com.evverel.user.UserManager;

interface SettingsDataSource {

    interface ProfileSettingsCallback {
        void onUserSaved(User updatedUser);
        void onNotificationsSettingsLoaded(NotificationsSettings settings);
        void onSocialSettingsLoaded(ShareSettings settings);
        void onNotificationsSettingsSaved(NotificationsSettings settings);
        void onLoadingError(int errorMessageResource);
    }

    /**
     * The UserManager is passed in per call rather than held by the data source.
     */
    void saveUser(User user, UserManager userManager, ProfileSettingsCallback callback);
    void loadNotificationSettings(ProfileSettingsCallback callback);
    void saveNotificationsSettings(NotificationsSettings notificationsSettings, ProfileSettingsCallback callback);
    void loadSocialSettings(ProfileSettingsCallback callback);
}
