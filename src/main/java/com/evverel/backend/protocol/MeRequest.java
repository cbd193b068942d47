/*
 * Builds the ME request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class MeRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public MeRequest() {
		super(APICall.ME);
	}
}
