/*
 * Builds the SETTINGS_NOTIFICATIONS_GET request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class NotificationsSettingsRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public NotificationsSettingsRequest() {
		super(APICall.SETTINGS_NOTIFICATIONS_GET);
	}
}
