package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad of the wall as the API sends it.
 */
public class Ad {
	private final String code;

	public Ad(final JSONObject data) throws JSONException {
		this.code = data.getString("code");
	}

	public String getCode() {
		return this.code;
	}
}
