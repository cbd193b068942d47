/*
 * Parses one reply notification from JSON, keeping its entity id, time and sending user, and
 * offers the sender's avatar and a formatted time for display.
 */
package com.evverel.lib.model;

import com.evverel.util.datetime.TimeFormatter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply implements Serializable {

	private String entityId;
	private Long effectiveAt;
	private UserDetails initiatedBy;

	/**
	 * Each key is optional; an absent one leaves its field null instead of throwing.
	 */
	public Reply(JSONObject json) throws JSONException {
		if (json.has("entityId"))
			this.entityId = json.getString("entityId");
		if (json.has("effectiveAt"))
			this.effectiveAt = json.getLong("effectiveAt");
		if (json.has("initiatedBy"))
			this.initiatedBy = new UserDetails(json.getJSONObject("initiatedBy"));
	}

	public String getEntityId() {
		return this.entityId;
	}

	public Long getEffectiveAt() {
		return this.effectiveAt;
	}

	public UserDetails getInitiatedBy() {
		return this.initiatedBy;
	}

	public String getAvatarUrl() {
		return this.initiatedBy.getAvatarUrl();
	}

	public String getPrettyTime() {
		return TimeFormatter.format(this.effectiveAt);
	}

}
