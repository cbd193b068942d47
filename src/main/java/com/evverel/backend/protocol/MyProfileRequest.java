/*
 * Builds the MY_PROFILE_GET request, which needs no parameters beyond the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class MyProfileRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public MyProfileRequest() {
		super(APICall.MY_PROFILE_GET);
	}
}
