/*
 * Builds a WALL request for a from/to range with a fixed page size of 25, and lets callers read
 * the from value back through getFrom.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class WallRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	private static final int LIMIT = 25;

	public WallRequest(String from, String to) {
		super(APICall.WALL);
		set("from", from);
		set("to", to);
		set("limit", Integer.toString(LIMIT));
	}

	public String getFrom() {
		return get("from");
	}

}
