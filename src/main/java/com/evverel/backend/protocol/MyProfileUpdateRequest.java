/*
 * Builds a MY_PROFILE_PUT request that carries the given profile JSON object under the profile
 * key.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import org.json.JSONObject;

public class MyProfileUpdateRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public MyProfileUpdateRequest(final JSONObject profile) {
		super(APICall.MY_PROFILE_PUT);
		
		set("profile", profile);
	}
}
