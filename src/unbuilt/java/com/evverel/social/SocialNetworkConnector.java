/*
 * Base for social network connectors. Each subclass names its service and receives activity
 * results as an OnActivityResultListener. disconnect is shared: it sends a RemoveServiceRequest
 * for that service name. If the request fails, the error goes to the listener. If it succeeds, the
 * web view login state for the given context is cleared first, and then the listener hears that
 * the service is disconnected.
 */
package com.evverel.social;

import android.content.Context;

import com.evverel.network.error.APIError;
import com.evverel.network.request.social.RemoveServiceRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.WebViewUtil;

public abstract class SocialNetworkConnector implements OnResultSubscriptionActivity.OnActivityResultListener {

	/**
	 * A public field with no assignment or read in this class, so callers set it and subclasses
	 * use it.
	 */
	public OnConnectedListener onConnectedListener;

	/**
	 * The name sent to the server when the service is removed.
	 */
	public abstract String getServiceName();

    public void disconnect(final Context context, final OnDisconnectedListener onDisconnectedListener) {
        new RemoveServiceRequest(getServiceName(), new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                APIError error = response.error;
                if (error != null) {
                    onDisconnectedListener.onError(error);
                } else {
                    // Cleared only on success and before the listener is told, so the listener
                    // already sees the cleared state.
                    WebViewUtil.clearWebViewAuthentication(context);
                    onDisconnectedListener.onServiceDisconnected();
                }
            }
        }).execute();
    }

	public interface OnConnectedListener {

        void onConnected();

		void onError(APIError error);
	}

	public interface OnDisconnectedListener {

		void onError(APIError error);

		void onServiceDisconnected();
	}
}
