package com.evverel.models.settings;

import com.evverel.models.ResponseError;

/**
 * Wraps notification settings with the error fields from ResponseError.
 */
public class NotificationSettingsWrapper extends ResponseError {

    private NotificationsSettings settings;

    public NotificationsSettings getSettings() {
        return settings;
    }
}
