/*
 * Builds the NOTIFICATIONS_QUESTIONS_COUNT request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class NotificationsQuestionsCountRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public NotificationsQuestionsCountRequest() {
		super(APICall.NOTIFICATIONS_QUESTIONS_COUNT);
	}
}
