/*
 * Builds a SETTINGS_PASSWORD_RECOVER request that sends only the account email address.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class PasswordRecoverRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	public PasswordRecoverRequest(final String email) {
		super(APICall.SETTINGS_PASSWORD_RECOVER);
		set("email", email);
	}
}
