/*
 * Declares the asynchronous settings operations and the one callback interface through which all
 * of them answer. Each operation's success maps to a single loaded or saved method, and every
 * failure goes to onLoadingError as a string resource id.
 */
package com.evverel.features.settings;

import androidx.annotation.NonNull;

import com.evverel.core.user.UserManager;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;

import org.jetbrains.annotations.NotNull;

interface SettingsDataSource {

    interface ProfileSettingsCallback {
        void onUserSaved(User user);
        void onNotificationsSettingsLoaded(NotificationsSettings notificationsSettings);
        void onNotificationsSettingsSaved(@NotNull NotificationsSettings notificationsSettings);
        void onSocialSettingsLoaded(@NotNull ShareSettings shareSettings);
        /**
         * All four operations share this error method, so the receiver cannot tell from the call
         * which request failed.
         */
        void onLoadingError(int errorMessageResource);
    }

    void saveUser(@NonNull User user, @NonNull UserManager userManager, @NotNull ProfileSettingsCallback callback);

    void loadNotificationSettings(@NonNull ProfileSettingsCallback callback);

    void saveNotificationsSettings(@NonNull NotificationsSettings notificationsSettings, @NotNull ProfileSettingsCallback callback);

    void loadSocialSettings(@NotNull ProfileSettingsCallback callback);
}
