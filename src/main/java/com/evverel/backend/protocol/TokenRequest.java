/*
 * Builds a TOKEN request that carries the caller's device identifier under the "did" key.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class TokenRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	public TokenRequest(String deviceId) {
		super(APICall.TOKEN);
		set("did", deviceId);
	}

}
