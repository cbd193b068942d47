package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.UserDetails;

import java.util.List;

import org.json.JSONArray;

public class FriendsUpdateRequest extends APIRequest {
	private static final long serialVersionUID = 1L;
	
	private static final int MAXIMAL_FOLLOW_ALL_SIZE = 1000;

	public FriendsUpdateRequest(final String friendUid) {
		super(APICall.FRIENDS_PUT);
		
		set("uid", friendUid);
	}
	
	/**
	 * The break runs once MAXIMAL_FOLLOW_ALL_SIZE uids are added, so at most MAXIMAL_FOLLOW_ALL_SIZE uids
	 * are sent: 1000 when the list holds 1000 or more users.
	 */
	public FriendsUpdateRequest(final List<UserDetails> users) {
		super(APICall.FRIENDS_PUT);
		
		final JSONArray uids = new JSONArray();
		for (final UserDetails user : users) {
			uids.put(user.getUid());
			if (uids.length() >= MAXIMAL_FOLLOW_ALL_SIZE) {
				break;
			}
		}
		
		set("uids", uids);
	}
}
