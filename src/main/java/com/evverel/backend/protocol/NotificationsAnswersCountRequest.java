/*
 * Builds the NOTIFICATIONS_ANSWERS_COUNT request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class NotificationsAnswersCountRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public NotificationsAnswersCountRequest() {
		super(APICall.NOTIFICATIONS_ANSWERS_COUNT);
	}
}
