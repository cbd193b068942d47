/*
 * Implements SettingsDataSource against the server. Each method starts one network request or a
 * UserManager profile update and reports back through the ProfileSettingsCallback it was given. A
 * success goes to the matching loaded or saved callback with the settings taken from the response.
 * A failure goes to onLoadingError with the API error's message resource. The class keeps no
 * state, so calls are independent and may finish in any order.
 */
package com.evverel.features.settings;

import androidx.annotation.NonNull;

import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUpdateCallback;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.notifications.FetchNotificationSettingsRequest;
import com.evverel.network.request.settings.UpdateNotificationSettingsRequest;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.response.notifications.NotificationSettingsResponse;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

import org.jetbrains.annotations.NotNull;

class ServerSettingsDataSource implements SettingsDataSource {

    @Override
    public void saveUser(@NonNull final User user, @NonNull UserManager userManager, @NotNull final ProfileSettingsCallback callback) {
        // The profile update itself is done by the UserManager passed in. This method only
        // translates its success and error into the callback's terms.
        userManager.updateSelfProfile(user, new UserUpdateCallback() {
            @Override
            public void onSuccess(@NotNull User user) {
                callback.onUserSaved(user);
            }

            @Override
            public void onError(@NotNull APIError apiError) {
                callback.onLoadingError(apiError.getErrorMessageResource());
            }
        });
    }

    @Override
    public void loadNotificationSettings(@NonNull final ProfileSettingsCallback callback) {
        new FetchNotificationSettingsRequest(new NetworkActionCallback<NotificationSettingsResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<NotificationSettingsResponse> fetchNotificationSettingsResponse) {
                // A result is checked first, so it wins when both result and error are set. If the
                // wrapper carries neither, no callback runs at all.
                if (fetchNotificationSettingsResponse.result != null) {
                    callback.onNotificationsSettingsLoaded(fetchNotificationSettingsResponse.result.getSettings());
                } else if (fetchNotificationSettingsResponse.error != null) {
                    callback.onLoadingError(fetchNotificationSettingsResponse.error.getErrorMessageResource());
                }
            }
        }).execute();
    }

    @Override
    public void saveNotificationsSettings(@NonNull final NotificationsSettings notificationsSettings, @NotNull final ProfileSettingsCallback callback) {
        // The settings from the server's reply, not the ones passed in, reach
        // onNotificationsSettingsSaved. The same result-then-error order applies.
        new UpdateNotificationSettingsRequest(notificationsSettings, new NetworkActionCallback<NotificationSettingsResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<NotificationSettingsResponse> updateNotificationSettingsResponse) {
                if (updateNotificationSettingsResponse.result != null) {
                    callback.onNotificationsSettingsSaved(updateNotificationSettingsResponse.result.getSettings());
                } else if (updateNotificationSettingsResponse.error != null) {
                    callback.onLoadingError(updateNotificationSettingsResponse.error.getErrorMessageResource());
                }
            }
        }).execute();
    }

    @Override
    public void loadSocialSettings(@NotNull final SettingsDataSource.ProfileSettingsCallback callback) {
        // Uses the same result-then-error handling as the notification requests and delivers
        // ShareSettings through onSocialSettingsLoaded.
        new FetchSharingSettingsRequest(new NetworkActionCallback<SocialSettingsResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<SocialSettingsResponse> socialSettingsResponse) {
                if (socialSettingsResponse.result != null) {
                    callback.onSocialSettingsLoaded(socialSettingsResponse.result.getSettings());
                } else if (socialSettingsResponse.error != null) {
                    callback.onLoadingError(socialSettingsResponse.error.getErrorMessageResource());
                }
            }
        }).execute();
    }
}
