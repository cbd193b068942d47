/*
 * Builds a FRIENDS_DEL request that removes the friend given by friendUid, sent as uid.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class FriendDeleteRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public FriendDeleteRequest(final String friendUid) {
		super(APICall.FRIENDS_DEL);
		
		set("uid", friendUid);
	}
}
