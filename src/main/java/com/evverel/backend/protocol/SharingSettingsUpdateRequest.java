/*
 * Reuses the parent's settings payload but overrides getApiCall to report SETTINGS_SHARING_PUT;
 * the parent constructor still passes SETTINGS_PUT to APIRequest.
 */
package com.evverel.backend.protocol;

import com.evverel.config.APICall;

import org.json.JSONObject;

public class SharingSettingsUpdateRequest extends SettingsUpdateRequest {

	private static final long serialVersionUID = 1L;

	public SharingSettingsUpdateRequest(JSONObject settings) {
		super(settings);
	}

	@Override
	protected APICall getApiCall() {
		return APICall.SETTINGS_SHARING_PUT;
	}

}
