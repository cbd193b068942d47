/*
 * Drives the settings screen. It asks the data source for settings, collects the results in one
 * FullSettingsData and hands them to the view; it also receives the data source's callbacks and
 * user updates as an Observer. Loading is chained: fetchUserSettings loads the notification
 * settings, their arrival starts the social settings load, and that arrival hides loading and
 * applies the combined data. A save shows loading; on success it updates the stored data,
 * refreshes the view and shows a saved toast. Any error hides loading and shows its message.
 */
package com.evverel.features.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evverel.R;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;
import com.evverel.util.log.Logger;

import org.jetbrains.annotations.NotNull;

class SettingsPresenter implements SettingsUserAction, SettingsDataSource.ProfileSettingsCallback, Observer<User> {

    /**
     * Filled across several callbacks, so it holds a complete set only after both loads have
     * arrived and a user has been set.
     */
    final FullSettingsData fullSettingsData;

    private final SettingsView settingsView;
    private final SettingsDataSource dataSource;
    private final StatisticsManager statisticsManager;

    private UserManager userManager;
    /**
     * The key and value of the toggle being saved. They are kept until the save succeeds so the
     * statistics event can report them, and they are empty and false before any save.
     */
    private String notificationSettingsKey;
    private boolean notificationSettingsValue;

    public SettingsPresenter(
        final SettingsView view,
        final SettingsDataSource settingsDataSource,
        final StatisticsManager statisticsManager,
        final UserManager userManager) {

        settingsView = view;
        this.dataSource = settingsDataSource;
        this.statisticsManager = statisticsManager;
        this.userManager = userManager;
        this.fullSettingsData = new FullSettingsData();

        notificationSettingsKey = "";
        notificationSettingsValue = false;
    }

    @Override
    public void onChanged(User user) {
        fullSettingsData.setUser(user);
        settingsView.applyUserData(user);
    }

    @Override
    public void fetchUserSettings() {
        settingsView.showLoading();
        dataSource.loadNotificationSettings(this);
    }

    @Override
    public void saveUser(@NotNull User user) {
        settingsView.showLoading();
        dataSource.saveUser(user, userManager, this);
    }

    @Override
    public void onNotificationsSettingsLoaded(NotificationsSettings notificationsSettings) {
        fullSettingsData.setNotificationsSettings(notificationsSettings);
        // Second step of the chain. fetchSocialSettings calls showLoading again, and loading is
        // hidden only when the social settings arrive or an error comes back.
        fetchSocialSettings();
    }

    @Override
    public void saveNotificationsSettings(
        @NotNull NotificationsSettings notificationsSettings,
        @NonNull String key,
        boolean value) {
        settingsView.showLoading();
        dataSource.saveNotificationsSettings(notificationsSettings, this);
        // The pair is recorded after the request starts and is read when the save succeeds. A
        // second save made before the first answers replaces it.
        notificationSettingsKey = key;
        notificationSettingsValue = value;
    }

    @Override
    public void fetchSocialSettings() {
        settingsView.showLoading();
        dataSource.loadSocialSettings(this);
    }

    @Override
    public void onSocialSettingsLoaded(@NotNull ShareSettings shareSettings) {
        settingsView.hideLoading();
        fullSettingsData.setShareSettings(shareSettings);
        // The loaded share settings are also handed to the ShareSettingsHelper singleton, so code
        // that reads it sees the same values.
        ShareSettingsHelper.INSTANCE.initialize(shareSettings);
        settingsView.applySettingsData(fullSettingsData);
    }

    @Override
    public void onUserSaved(User user) {
        Logger.d("LangLogger", "Settings: user updated. Current user lang = " + user.getLang());
        settingsView.hideLoading();
        fullSettingsData.setUser(user);
        // Unlike onChanged, the saved user is stored but not passed to the view; the view is only
        // told that the user changed.
        settingsView.notifyUserChanged();
        settingsView.showToast(R.string.settings_settings_saved_successfully);
    }

    @Override
    public void onNotificationsSettingsSaved(@NotNull NotificationsSettings notificationsSettings) {
        settingsView.hideLoading();
        fullSettingsData.setNotificationsSettings(notificationsSettings);
        settingsView.applyNotificationsSettings(notificationsSettings);
        settingsView.showToast(R.string.settings_settings_saved_successfully);

        StatisticEventType eventType;
        // For example, switching a toggle on saves value true and logs TOGGLE_STATUS_ENABLE with
        // that toggle's key. Switching it off logs TOGGLE_STATUS_DISABLE.
        if (notificationSettingsValue) {
            eventType = StatisticEventType.TOGGLE_STATUS_ENABLE;
        } else {
            eventType = StatisticEventType.TOGGLE_STATUS_DISABLE;
        }
        statisticsManager.addInstantEvent(eventType, notificationSettingsKey);
    }

    @Override
    public void onLoadingError(int errorMessageResource) {
        settingsView.hideLoading();
        settingsView.showToast(errorMessageResource);
    }
}
