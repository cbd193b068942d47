/*
 * Builds a SETTINGS_PASSWORD_CHANGE request that sends the current password as old and the
 * replacement as new.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class PasswordChangeRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public PasswordChangeRequest(final String oldPass, final String newPass) {
		super(APICall.SETTINGS_PASSWORD_CHANGE);
		set("old", oldPass);
		set("new", newPass);
	}
}
