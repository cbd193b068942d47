/*
 * Parses a gift notification from JSON into fields, maps its entityType string to a Type, and can
 * turn itself into a Gift through getGift. Missing keys leave fields null; initiatedBy and
 * entityData are also skipped when the key is present but holds JSON null.
 */
package com.evverel.lib.model;

import com.evverel.model.domain.profile.Gift;
import com.evverel.util.datetime.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationGift {
	/**
	 * Each constant carries the exact string that the entityType value is matched against.
	 */
	public enum Type { 
		PRIVATE("private"), ANONYMOUS("anonymous"), PUBLIC("public");
		
		public String string;

		private Type(final String string) { this.string = string; }
	}

	private Integer entityId;
	private Long effectiveAt;
	private UserDetails initiatedBy;
	private Type type;
	private String badgeUrl;
    private String entityData;

	public NotificationGift(final JSONObject data) throws JSONException {
		// getInt throws JSONException if the value cannot be read as an int.
		if (data.has("entityId")) { setEntityId(data.getInt("entityId")); }
		if (data.has("effectiveAt")) { setEffectiveAt(data.getLong("effectiveAt")); }
		if (data.isNull("initiatedBy") == false) { setInitiatedBy(new UserDetails(data.getJSONObject("initiatedBy"))); }
		if (data.has("entityType")) {
			// Case-sensitive: "public" and "private" map directly, while any other value, such as
			// "Public", becomes ANONYMOUS; without the key, type stays null.
			String type = data.getString("entityType");
			if (type.equals(Type.PUBLIC.string)) { this.type = Type.PUBLIC; }
			else if (type.equals(Type.PRIVATE.string)) { this.type = Type.PRIVATE; }
			else { this.type = Type.ANONYMOUS; }
		}
        if (data.isNull("entityData") == false) {
            this.entityData = data.getString("entityData");
        }
		if (data.has("badgeUrl")) { setBadgeUrl(data.getString("badgeUrl")); }
	}
	
	public void setEntityId(final Integer entityId) { this.entityId = entityId; }
	public void setEffectiveAt(final Long effectiveAt) { this.effectiveAt = effectiveAt; }
	public void setInitiatedBy(final UserDetails initiatedBy) { this.initiatedBy = initiatedBy; }
	public void setBadgeUrl(final String badgeUrl) { this.badgeUrl = badgeUrl; }

	public Integer getEntityId() { return this.entityId; }

	public Long getEffectiveAt() { return this.effectiveAt; }

	public UserDetails getInitiatedBy() { return this.initiatedBy; }

	public String getImageUrl() { return this.badgeUrl; }

	public Type getType() { return this.type; }

	public String getPrettyTime() { return TimeFormatter.format(this.effectiveAt); }

	/**
	 * Passes the initiator's uid when initiatedBy was parsed and null otherwise, together with
	 * entityData, effectiveAt and the badge URL; the other arguments are null.
	 */
	public Gift getGift() {
		return new Gift(null, null, this.initiatedBy != null ? this.initiatedBy.getUid() : null, null, null, null,
				this.entityData, this.effectiveAt, getImageUrl());
	}

}
