/*
 * Builds the NOTIFICATIONS_PERKS_COUNT request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class NotificationsPerksCountRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public NotificationsPerksCountRequest() {
		super(APICall.NOTIFICATIONS_PERKS_COUNT);
	}
}
