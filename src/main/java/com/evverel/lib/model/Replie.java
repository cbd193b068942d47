/*
 * Builds a reply record from JSON, reading entityId, effectiveAt and initiatedBy only when
 * present, so absent keys leave those fields null; getAvatarUrl and getPrettyTime derive display
 * values from the initiator and the timestamp.
 */
package com.evverel.lib.model;

import com.evverel.util.datetime.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class Replie {
	
	private String entityId;
	private Long effectiveAt;
	private UserDetails initiatedBy;
	
	public Replie(JSONObject replObj) throws JSONException{
		
		if (replObj.has("entityId")) {
			this.entityId=replObj.getString("entityId"); 
		}
		if (replObj.has("effectiveAt")) {
			this.effectiveAt=replObj.getLong("effectiveAt");
		}
		if (replObj.has("initiatedBy")) {
			this.initiatedBy=new UserDetails(replObj.getJSONObject("initiatedBy"));
		}
		
	}
	
	public String getEntityId(){
		return this.entityId;
	}
	
	public Long getEffectiveAt(){
		return this.effectiveAt;
	}
	
	public UserDetails getInitiatedBy(){
		return this.initiatedBy;
	}
	
	/**
	 * Null when no initiator was parsed, which ReplieAdapter turns into a placeholder avatar.
	 */
	public String getAvatarUrl(){
		return this.initiatedBy != null ? this.initiatedBy.getAvatarUrl() : null;
	}
	
	public String getPrettyTime(){
		return TimeFormatter.format(effectiveAt);
	}

}
