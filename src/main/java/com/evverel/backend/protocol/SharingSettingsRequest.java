/*
 * Builds a SETTINGS_SHARING_GET request that sets no parameters of its own.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class SharingSettingsRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	public SharingSettingsRequest() {
		super(APICall.SETTINGS_SHARING_GET);
	}
	
}
