/*
 * Builds a BLACKLIST_PUT request that sends a user id as uid together with a free-text reason.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class BlacklistUpdateRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public BlacklistUpdateRequest(final String uid, final String reason) {
		super(APICall.BLACKLIST_PUT);
		
		set("uid", uid);
		set("reason", reason);
	}
}
