/*
 * Binds the social-network web login to the Facebook authorization call and its analytics key.
 */
package com.evverel;

import com.evverel.config.APICall;

public class LoginFacebookActivity extends LoginSocialNetworkActivity {

	@Override
	protected APICall getApiCall() {
		return APICall.AUTHORIZE_FACEBOOK;
	}

	@Override
	protected String getStatKey() {
		return "facebook@webview";
	}
}
