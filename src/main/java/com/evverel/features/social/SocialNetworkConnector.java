/*
 * Base for connectors that link or unlink a social account. Subclasses supply the service name and
 * the connect flow, and receive activity results as listeners. Disconnecting is shared: a
 * remove-service request is sent for the service name, and only on success is web-view
 * authentication cleared before the listener is told.
 */
package com.evverel.features.social;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evverel.network.error.APIError;
import com.evverel.network.request.social.RemoveServiceRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.WebViewUtil;

public abstract class SocialNetworkConnector implements OnResultSubscriptionActivity.OnActivityResultListener {

    public abstract String getServiceName();

    public interface OnConnectedListener {
        void onConnected();

        void onError(APIError error);
    }

    public interface OnDisconnectedListener {
        void onServiceDisconnected();

        void onError(APIError error);
    }

    public void disconnect(@NonNull final Context context, @NonNull final OnDisconnectedListener onDisconnectedListener) {
        new RemoveServiceRequest(getServiceName(), new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
                APIError error = wrapper.error;
                // On error the web-view authentication is left as it was and only onError is
                // called.
                if (error != null) {
                    onDisconnectedListener.onError(error);
                } else {
                    // Cleared only after the server has confirmed removing the service.
                    WebViewUtil.clearWebViewAuthentication(context);
                    onDisconnectedListener.onServiceDisconnected();
                }
            }
        }).execute();
    }

    public OnConnectedListener onConnectedListener;

    public abstract void connect(@NonNull final OnResultSubscriptionActivity activity,
                                 @NonNull final OnConnectedListener onConnectedListener);

}
