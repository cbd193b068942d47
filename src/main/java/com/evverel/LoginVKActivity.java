/*
 * Binds the social-network web login to the VK authorization call and analytics key.
 */
package com.evverel;

import com.evverel.config.APICall;

public class LoginVKActivity extends LoginSocialNetworkActivity {

	@Override
	protected APICall getApiCall() {
		return APICall.AUTHORIZE_VK;
	}

	@Override
	protected String getStatKey() {
		return "vk";
	}
}
