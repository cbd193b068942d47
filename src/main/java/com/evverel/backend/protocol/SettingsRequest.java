/*
 * Builds the SETTINGS_GET request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class SettingsRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public SettingsRequest() {
		super(APICall.SETTINGS_GET);
	}
}
