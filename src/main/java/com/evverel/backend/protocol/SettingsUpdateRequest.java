/*
 * Builds a SETTINGS_PUT request that carries the given settings JSON under the "settings" key, and
 * reports the same call from getApiCall so subclasses can override it.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import org.json.JSONObject;

public class SettingsUpdateRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	public SettingsUpdateRequest(JSONObject settings) {
		super(APICall.SETTINGS_PUT);
		set("settings", settings);
	}

	protected APICall getApiCall() {
		return APICall.SETTINGS_PUT;
	}
}
