/*
 * Implements SettingsDataSource against the server. Profile saves go through the supplied
 * UserManager, while notification and sharing settings use network requests that are executed
 * immediately. Each response is routed to the matching ProfileSettingsCallback method. Every error
 * is reduced to a string resource id through getErrorMessageResource and passed to onLoadingError.
 */
package com.evverel.settings;

import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.notifications.FetchNotificationSettingsRequest;
import com.evverel.network.request.settings.UpdateNotificationSettingsRequest;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.notifications.NotificationSettingsResponse;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.user.UserManager;
import com.evverel.user.UserUpdateCallback;

class ServerSettingsDataSource implements SettingsDataSource {

    @Override
    public void saveUser(final User user, final UserManager userManager, final ProfileSettingsCallback callback) {
        // The inner parameter shadows the argument, so onUserSaved receives the user returned by
        // the update, not the one that was sent.
        userManager.updateSelfProfile(user, new UserUpdateCallback() {
            @Override
            public void onSuccess(final User user) {
                callback.onUserSaved(user);
            }

            @Override
            public void onError(final APIError error) {
                callback.onLoadingError(error.getErrorMessageResource());
            }
        });
    }

    @Override
    public void loadNotificationSettings(final ProfileSettingsCallback callback) {
        new FetchNotificationSettingsRequest(new NetworkActionCallback<NotificationSettingsResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<NotificationSettingsResponse> response) {
                // result is checked first, so a response carrying both a result and an error
                // counts as success. One with neither produces no callback at all.
                if (response.result != null) {
                    callback.onNotificationsSettingsLoaded(response.result.getSettings());
                } else if (response.error != null) {
                    callback.onLoadingError(response.error.getErrorMessageResource());
                }
            }
        }).execute();
    }

    @Override
    public void saveNotificationsSettings(final NotificationsSettings notificationsSettings, final ProfileSettingsCallback callback) {
        // The settings handed to onNotificationsSettingsSaved come from the server's response, not
        // from the object that was sent.
        new UpdateNotificationSettingsRequest(notificationsSettings, new NetworkActionCallback<NotificationSettingsResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<NotificationSettingsResponse> response) {
                if (response.result != null) {
                    callback.onNotificationsSettingsSaved(response.result.getSettings());
                } else if (response.error != null) {
                    callback.onLoadingError(response.error.getErrorMessageResource());
                }
            }
        }).execute();
    }

    @Override
    public void loadSocialSettings(final ProfileSettingsCallback callback) {
        // Sharing settings fetched here are delivered through onSocialSettingsLoaded.
        new FetchSharingSettingsRequest(new NetworkActionCallback<SocialSettingsResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<SocialSettingsResponse> response) {
                if (response.result != null) {
                    callback.onSocialSettingsLoaded(response.result.getSettings());
                } else if (response.error != null) {
                    callback.onLoadingError(response.error.getErrorMessageResource());
                }
            }
        }).execute();
    }
}
