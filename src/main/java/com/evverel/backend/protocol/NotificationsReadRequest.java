/*
 * Builds a mark-read request whose API call is chosen from the notification category before the
 * superclass constructor runs.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class NotificationsReadRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public static enum NotificationType {
		QUESTIONS,
		ANSWERS,
		PERKS
	}
	
	public NotificationsReadRequest(
			final NotificationType notificationType) {
		super(getApiCall(notificationType));
	}

	/**
	 * Maps each category to its MARK_READ call, so PERKS gives NOTIFICATIONS_PERKS_MARK_READ. A
	 * null category throws when the switch runs.
	 */
	private static APICall getApiCall(final NotificationType notificationType) {
		switch (notificationType) {
			case QUESTIONS: return APICall.NOTIFICATIONS_QUESTIONS_MARK_READ;
			case ANSWERS: return APICall.NOTIFICATIONS_ANSWERS_MARK_READ;
			case PERKS: return APICall.NOTIFICATIONS_PERKS_MARK_READ;
		}

		throw new IllegalArgumentException();
	}
}
