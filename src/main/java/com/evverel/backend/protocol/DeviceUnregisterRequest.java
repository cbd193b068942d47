/*
 * Builds a MY_DEVICE_DELETE request for device id did, with the same fixed android type that
 * registration sends.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class DeviceUnregisterRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public DeviceUnregisterRequest(final String did) {
		super(APICall.MY_DEVICE_DELETE);
		set("type", "android");
		set("did", did);
	}
}
