/*
 * Builds a USERS_DETAILS request whose uid must be non-null and is lowercased with Locale.US, so
 * the device locale cannot change the value sent.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import java.util.Locale;

public class UserDetailsRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public UserDetailsRequest(String uid) {
		super(APICall.USERS_DETAILS);
		set("uid", uid.toLowerCase(Locale.US));
	}
}
