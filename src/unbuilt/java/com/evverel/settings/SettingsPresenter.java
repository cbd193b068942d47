/*
 * Loads and saves the settings shown on the settings screen, passing each data source result back
 * to the view. Loading is a chain: notification settings are fetched first, then share settings.
 * Both, plus the current user, are kept in fullSettingsData and handed to the view together.
 * Saving the user or the notification settings reports back through the same callback interface,
 * and each success shows a toast. The notification key and value from the last save are kept until
 * the save callback, which records an enable or disable statistics event.
 */
package com.evverel.settings;

import androidx.lifecycle.Observer;

import com.evverel.R;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.util.log.Logger;

/**
 * Presenter for Settings Screen
 */

class SettingsPresenter implements SettingsDataSource.ProfileSettingsCallback, Observer<User> {

    private final SettingsView settingsView;
    private final SettingsDataSource dataSource;
    private final StatisticsManager statisticsManager;
    private UserManager userManager;
    /**
     * Gathers the user, notification settings and share settings across separate callbacks, so the
     * view always gets one complete object; it is package-private, so other classes in this
     * package can read it directly.
     */
    final FullSettingsData fullSettingsData;

    /**
     * Key and new value of the last toggled notification setting, set by saveNotificationsSettings
     * and read in onNotificationsSettingsSaved; they start as an empty string and false.
     */
    private String notificationSettingsKey;
    private boolean notificationSettingsValue;

    public SettingsPresenter(SettingsView settingsView, SettingsDataSource dataSource, StatisticsManager statisticsManager, UserManager userManager) {
        this.settingsView = settingsView;
        this.dataSource = dataSource;
        this.statisticsManager = statisticsManager;
        this.userManager = userManager;
        fullSettingsData = new FullSettingsData();
        notificationSettingsKey = "";
        notificationSettingsValue = false;
    }

    /**
     * Runs for each User the observed source emits; it stores the user and pushes it to the view
     * without touching the loading indicator.
     */
    @Override
    public void onChanged(User user) {
        fullSettingsData.setUser(user);
        settingsView.applyUserData(user);
    }

    /**
     * Only onSocialSettingsLoaded hides the loading indicator, so one spinner covers both chained
     * requests.
     */
    public void fetchUserSettings() {
        settingsView.showLoading();
        dataSource.loadNotificationSettings(this);
    }

    public void saveUser(User userToSave) {
        settingsView.showLoading();
        dataSource.saveUser(userToSave, userManager, this);
    }

    @Override
    public void onNotificationsSettingsLoaded(NotificationsSettings notificationsSettings) {
        fullSettingsData.setNotificationsSettings(notificationsSettings);
        // Share settings are requested only after notification settings arrive; if the first
        // request fails, onLoadingError handles it and the second request is never made.
        fetchSocialSettings();
    }

    public void saveNotificationsSettings(final NotificationsSettings settings, final String key, final boolean value) {
        settingsView.showLoading();
        dataSource.saveNotificationsSettings(settings, this);
        notificationSettingsKey = key;
        notificationSettingsValue = value;
    }

    public void fetchSocialSettings() {
        settingsView.showLoading();
        dataSource.loadSocialSettings(this);
    }

    @Override
    public void onSocialSettingsLoaded(ShareSettings settings) {
        settingsView.hideLoading();
        fullSettingsData.setShareSettings(settings);
        // The shared ShareSettingsHelper instance is initialised with the fresh settings before
        // the view receives the full data.
        ShareSettingsHelper.INSTANCE.initialize(settings);
        settingsView.applySettingsData(fullSettingsData);
    }

    @Override
    public void onUserSaved(User user) {
        Logger.d("LangLogger", "Settings: user updated. Current user lang = " + user.getLang());
        settingsView.hideLoading();
        fullSettingsData.setUser(user);
        settingsView.notifyUserChanged();
        settingsView.showToast(R.string.settings_settings_saved_successfully);
    }

    @Override
    public void onNotificationsSettingsSaved(NotificationsSettings settings) {
        settingsView.hideLoading();
        fullSettingsData.setNotificationsSettings(settings);
        settingsView.applyNotificationsSettings(settings);
        settingsView.showToast(R.string.settings_settings_saved_successfully);
        // For example, a save that turned a toggle on (value true) logs TOGGLE_STATUS_ENABLE with
        // the stored key.
        final StatisticEventType eventType = notificationSettingsValue ? StatisticEventType.TOGGLE_STATUS_ENABLE
                : StatisticEventType.TOGGLE_STATUS_DISABLE;
        statisticsManager.addInstantEvent(eventType, notificationSettingsKey);
    }

    /**
     * This is the single error path for every data source request: it hides the spinner, shows the
     * given message and leaves fullSettingsData unchanged.
     */
    @Override
    public void onLoadingError(int errorMessageResourceId) {
        settingsView.hideLoading();
        settingsView.showToast(errorMessageResourceId);
    }

}
