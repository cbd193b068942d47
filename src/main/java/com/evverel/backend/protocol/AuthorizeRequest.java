/*
 * Builds a password login request that sends uid, pass and the device token did, and turns the
 * server reply into UserDetails.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public AuthorizeRequest(final String uid, final String pass, final String did) {
		super(APICall.AUTHORIZE);
		set("uid", uid);
		set("pass", pass);
		set("did", did);
	}
	
	/**
	 * Reads the nested user object. A reply without that object throws JSONException.
	 */
	public static UserDetails parseResponse(final JSONObject obj) throws JSONException {
		return new UserDetails(obj.getJSONObject("user"));
	}
}
