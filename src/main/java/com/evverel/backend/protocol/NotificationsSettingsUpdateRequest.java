/*
 * Builds a SETTINGS_NOTIFICATIONS_PUT request that sends the given notification settings JSON
 * object under the settings key.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import org.json.JSONObject;

public class NotificationsSettingsUpdateRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public NotificationsSettingsUpdateRequest(final JSONObject notificationSettings) {
		super(APICall.SETTINGS_NOTIFICATIONS_PUT);
		
		set("settings", notificationSettings);
	}
}
