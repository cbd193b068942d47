/*
 * Builds the UPLOAD_AVATAR_INIT request, which carries no parameters beyond the call itself.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class AvatarUploadInitRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public AvatarUploadInitRequest() {
		super(APICall.UPLOAD_AVATAR_INIT);
	}
}
