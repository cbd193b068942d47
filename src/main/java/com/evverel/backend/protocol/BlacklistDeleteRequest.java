/*
 * Builds a BLACKLIST_DEL request, either from a user id sent as uid or from a ready-made name and
 * value pair.
 */
package com.evverel.backend.protocol;

import android.util.Pair;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class BlacklistDeleteRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public BlacklistDeleteRequest(final String friendUid) {
		super(APICall.BLACKLIST_DEL);
		
		set("uid", friendUid);
	}
	
	/**
	 * The pair's first element becomes the parameter name and its second the value.
	 */
	public BlacklistDeleteRequest(final Pair<String, String> requestParameter) {
		super(APICall.BLACKLIST_DEL);
		
		set(requestParameter.first, requestParameter.second);
	}
}
