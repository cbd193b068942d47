/*
 * Builds a login request through an external service. It adds the device token as did to the
 * service code and access token that the parent sets.
 */
package com.evverel.backend.protocol;

import com.evverel.config.APICall;
import com.evverel.lib.model.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeExternalServiceRequest extends ExternalServiceRequest {
	private static final long serialVersionUID = 1L;
	
	public AuthorizeExternalServiceRequest(final ExternalService service,
			final String accessToken, final String deviceToken) {
		super(APICall.AUTHORIZE_EXT, service, accessToken);
		
		set("did", deviceToken);
	}

	/**
	 * Wraps the reply's nested user object in UserDetails. A reply without that object throws
	 * JSONException.
	 */
	public static UserDetails parseResponse(final JSONObject obj) throws JSONException {
		return new UserDetails(obj.getJSONObject("user"));
	}
}
