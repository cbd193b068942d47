/*
 * Supplies the Facebook connect API call to the shared URL builder.
 */
package com.evverel;

import com.evverel.config.APICall;

public class ConnectFacebookActivity extends ConnectSocialNetworkActivity {

	@Override
	protected APICall getApiCall() {
		return APICall.CONNECT_FACEBOOK;
	}
}
