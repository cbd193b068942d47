/*
 * Builds a profile-sharing request whose API call depends on the external service.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class ShareProfileRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	public ShareProfileRequest(ExternalService service) {
		super(getApiCall(service));
	}
	
	/**
	 * Static so that it can run inside the super call; services other than FACEBOOK and TWITTER
	 * throw IllegalArgumentException.
	 */
	private static APICall getApiCall(ExternalService service) {
		APICall call;
		
		switch (service) {
		case FACEBOOK:
			call = APICall.MY_PROFILE_SHARE_FB; 
			break;
		case TWITTER:
			call = APICall.MY_PROFILE_SHARE_TWITTER; 
			break;
		default:
			throw new IllegalArgumentException();
		}
			
		return call;
	}


}
