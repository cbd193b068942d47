/*
 * Builds a MY_DEVICE_PUT request that registers device id did, always tagged with type android.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class DeviceRegisterRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public DeviceRegisterRequest(final String did) {
		super(APICall.MY_DEVICE_PUT);
		set("type", "android");
		set("did", did);
	}
}
