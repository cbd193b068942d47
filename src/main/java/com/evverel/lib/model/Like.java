/*
 * Read-only view of one like parsed from JSON; entityId, effectiveAt and initiatedBy are each set
 * only when their key is present, and otherwise stay null.
 */
package com.evverel.lib.model;

import com.evverel.util.datetime.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class Like {
	private String entityId;
	private Long effectiveAt;
	private UserDetails initiatedBy;

	public Like(final JSONObject data) throws JSONException {
		if (data.has("entityId")) { this.entityId = data.getString("entityId"); }
		if (data.has("effectiveAt")) { this.effectiveAt = data.getLong("effectiveAt"); }
		if (data.has("initiatedBy")) { this.initiatedBy = new UserDetails(data.getJSONObject("initiatedBy")); }
	}
	public UserDetails getInitiatedBy() { return this.initiatedBy; }

	public String getEntityId() { return this.entityId; }

	/**
	 * Both this and getName dereference initiatedBy, so they need the initiatedBy key to have been
	 * in the JSON.
	 */
	public String getAvatarUrl() { return this.initiatedBy.getAvatarUrl(); }

	public String getName() { return this.initiatedBy.getFullName(); }

	public Long getEffectiveAt() { return this.effectiveAt; }

	public String getPrettyTime() { return TimeFormatter.format(this.effectiveAt); }

}
