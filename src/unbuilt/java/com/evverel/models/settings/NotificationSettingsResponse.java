/*
 * A response carrying a NotificationsSettings object, read through a getter that has no matching
 * setter.
 */
package com.evverel.models.settings;

import com.evverel.models.ResponseError;

public class NotificationSettingsResponse extends ResponseError {

	private NotificationsSettings settings;

	public NotificationsSettings getSettings() {
		return settings;
	}
}
