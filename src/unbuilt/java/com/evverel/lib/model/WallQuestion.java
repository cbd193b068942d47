/*
 * Extends the parsed question with a forwarded flag and the author's profile. Neither value comes
 * from the JSON, so both must be set through the setters.
 */
package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WallQuestion extends Question {

	public WallQuestion(JSONObject obj) throws JSONException {
		super(obj);
	}

	boolean forwarded = false;

	UserDetails authorDetails;

	public void setForwarded(boolean forwarded) {
		this.forwarded = forwarded;
	}

	public boolean isForwarded() {
		return forwarded;
	}

	public UserDetails getAuthorDetails() {
		return this.authorDetails;
	}

	public void setAuthorDetails(UserDetails details) {
		this.authorDetails = details;
	}
}
