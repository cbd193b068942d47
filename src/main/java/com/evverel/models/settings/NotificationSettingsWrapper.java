/*
 * Wraps a single NotificationsSettings object, read back through getSettings.
 */
package com.evverel.models.settings;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.settings.NotificationsSettings;

public class NotificationSettingsWrapper extends ResponseError {

    private NotificationsSettings settings;

    public NotificationsSettings getSettings() {
        return settings;
    }
}
