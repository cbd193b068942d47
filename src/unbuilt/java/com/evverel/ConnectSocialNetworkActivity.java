package com.evverel;

import com.evverel.config.APICall;
import com.evverel.config.APIConfiguration;

public abstract class ConnectSocialNetworkActivity extends ExternalServiceAuthorizationActivity {

	@Override
	protected abstract APICall getApiCall();

	@Override
	protected final String getUrl() {
		return "https://" + APIConfiguration.apiHost + getApiCall().apiPath + "?at=" + EvverelApplication.getAT() + "&client="
				+ APIConfiguration.clientType + "&api_ver=" + APIConfiguration.apiVersion;
	}
}
