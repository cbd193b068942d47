/*
 * Gift record that can be built empty and filled through setters, or parsed from JSON. The JSON
 * constructor fills only the string ids, code, createdAt and badgeUrl; the two UserDetails fields
 * are never parsed and must be attached afterwards with setToUser and setFromUser.
 */
package com.evverel.lib.model;

import com.evverel.lib.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift {
	UserDetails toUser;
	UserDetails fromUser;
	String from;
	String code;
	String to;
	String gid;
	Long createdAt;
	String type;
	String badgeUrl;

	public Gift() {}
	
	public Gift(final JSONObject data) throws JSONException {
		// isNull is true for a missing key as well as for JSON null, so either case leaves the
		// field null rather than throwing.
		if (data.isNull("gid") == false) { this.gid = data.getString("gid"); }
		if (data.isNull("type") == false) { this.type = data.getString("type"); }
		if (data.isNull("from") == false) { this.from = data.getString("from"); }
		if (data.isNull("to") == false) { this.to = data.getString("to"); }
		if (data.isNull("code") == false) { this.code = data.getString("code"); }
		// getLong throws JSONException when the value cannot be read as a number.
		if (data.isNull("createdAt") == false) { this.createdAt = data.getLong("createdAt"); }
		if (data.isNull("badgeUrl") == false) { this.badgeUrl = data.getString("badgeUrl"); }
	}
	
	public void setToUser(final UserDetails toUser) { this.toUser = toUser; }

	public UserDetails getToUser() { return this.toUser; }

	public UserDetails getFromUser() { return this.fromUser; }

	public void setFromUser(final UserDetails fromUser) { this.fromUser = fromUser; }

	public String getGid() { return this.gid; }

	public String getType() { return this.type; }

	public String getFrom() { return this.from; }

	public String getTo() { return this.to; }

	public String getImageUrl() { return this.badgeUrl; }

	/**
	 * Passes createdAt as it is, which is null for a Gift built empty or without createdAt.
	 */
	public String getPrettyTime() { return TimeFormatter.format(this.createdAt); }

	public void setFrom(final String from) { this.from = from; }

	public void setCode(final String code) { this.code = code; }

	public void setCreatedAt(final Long createdAt) { this.createdAt = createdAt; }

	public void setBadgeUrl(final String badgeUrl) { this.badgeUrl = badgeUrl; }
}
