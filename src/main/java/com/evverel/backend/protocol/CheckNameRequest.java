/*
 * Builds a CHECK_NAME request for a login, optionally asking for alternatives, and reads the first
 * suggestion from the reply.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNameRequest extends APIRequest {
	private static final long serialVersionUID = 1L;
	private static final String LOGIN_PARAM = "login";
	private static final String SUGGEST_PARAM = "suggest";
	private static final String SUGGESTIONS_PARAM = "suggestions";
	
	public CheckNameRequest(final String login) {
		this(login, false);
	}

	public CheckNameRequest(final String login, final boolean suggest) {
		super(APICall.CHECK_NAME);
		set(LOGIN_PARAM, login);
		// The suggest key is written only when the flag is true. isSuggest relies on this,
		// treating an absent key as false.
		if (suggest) {
			set(SUGGEST_PARAM, "true");
		}
	}
	
	public String getLogin() {
		return get(LOGIN_PARAM);
	}
	
	public boolean isSuggest() {
		return !StringUtils.isEmpty(get(SUGGEST_PARAM));
	}
	
	/**
	 * Returns the first entry, so {"suggestions":["ann2","ann3"]} gives "ann2". It returns null
	 * when the reply has no suggestions key or the array is empty.
	 */
	public static String parse(final JSONObject obj) throws JSONException {
		if (obj.has(SUGGESTIONS_PARAM)) {
			final JSONArray suggestions = obj.getJSONArray(SUGGESTIONS_PARAM);
			if (suggestions.length() > 0) {
				return suggestions.getString(0);
			}
		}
		
		return null;
	}
}
