package com.evverel.lib.model;

import com.evverel.backend.APIRequest;

import org.json.JSONObject;

/**
 * Carries information from response for given request
 * When there is error from servers, json field will be null,
 * error holds the message to display 
 */
public class MessengerPayload {
	public final JSONObject json;
	public final APIRequest apiRequest;
	public final String error;
	
	/**
	 * Success payload, in which error is always null.
	 */
	public MessengerPayload(final APIRequest apiRequest, final JSONObject json) {
		this.json = json;
		this.apiRequest = apiRequest;
		this.error = null;
	}

	/**
	 * Failure payload, in which json is always null, so callers check error first.
	 */
	public MessengerPayload(final APIRequest apiRequest, final String error) {
		this.json = null;
		this.error = error;
		this.apiRequest = apiRequest;
	}
}
