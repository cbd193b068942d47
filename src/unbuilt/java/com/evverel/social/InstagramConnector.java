/*
 * Connects or logs in with Instagram through a server web page in a dialog, not an SDK. connect
 * and login each register for activity results, clear the stored token and open
 * InstagramOpenAuthDialog. The request code they use, 111 or 112, tells onActivityResult how to
 * handle the outcome. A connect reports only success or error to the inherited
 * onConnectedListener. A login parses the returned URI into a LoginResponse and hands a new-user
 * profile or the logged-in response to the OnInstagramConnectListener.
 */
package com.evverel.social;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evverel.core.initialization.Initializer;
import com.evverel.login.LoginResponse;
import com.evverel.network.RequestDefinition;
import com.evverel.network.error.APIError;
import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.InstagramErrorMapper;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.PayloadBuilder;
import com.evverel.network.request.RemoveInstagramServiceRequest;
import com.evverel.network.request.RequestData;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.user.User;
import com.evverel.util.AppPreferences;
import com.evverel.util.WebViewUtil;
import com.google.gson.Gson;

public class InstagramConnector extends SocialNetworkConnector {

    /**
     * Set only from a successful login result and reset to null at each connect or login, so it
     * stays null after a connect.
     */
    private String instagramAccessToken;
    /**
     * Set only by login; onValidResult and errors for request 112 go through it.
     */
    private OnInstagramConnectListener onLoginListener;

    // Request codes: 111 = connect, 112 = login
    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Returning false leaves request codes that are not this connector's to other result
        // listeners.
        if (requestCode != 111 && requestCode != 112) {
            return false;
        }

        switch (resultCode) {
            // -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED; 11 is the error code
            // InstagramOpenAuthDialog sets.
            case -1:
                if (requestCode == 111) {
                    onConnectedListener.onConnected();
                } else {
                    // The login result is a URI whose query parameters carry access_token, at, the
                    // user as JSON, and status.
                    final Uri instagramUri = Uri.parse(data.getExtras().getString("instagram_result"));
                    final LoginResponse response = new LoginResponse();
                    instagramAccessToken = instagramUri.getQueryParameter("access_token");
                    response.setAt(instagramUri.getQueryParameter("at"));
                    response.setUser(new Gson().fromJson(instagramUri.getQueryParameter("user"), User.class));
                    response.setStatus(instagramUri.getQueryParameter("status"));

                    // Both a valid LoginResponse and a non-empty Instagram token are required;
                    // anything else becomes the generic "social_error".
                    if (response.isValid() && !TextUtils.isEmpty(instagramAccessToken)) {
                        onValidResult(response);
                    } else {
                        onSocialError(requestCode);
                    }
                }
                break;
            case 0:
                // A cancel becomes an APIError keyed "cancelled" and goes to the connect or login
                // listener, chosen by request code.
                onError(new APIError("cancelled", new DefaultErrorMapper().getErrorStringId("cancelled")), requestCode);
                break;
            case 11:
                // The dialog fills this with the page's reason parameter or with "social_error".
                final String errorId = data.getExtras().getString("instagram_error");
                onError(new ErrorCreator(new InstagramErrorMapper()).errorForErrorId(errorId), requestCode);
                break;
            default:
                //NOP
        }

        // Returns true for every result carrying these request codes, including unknown result
        // codes, which are ignored.
        return true;
    }

    public void login(final OnResultSubscriptionActivity activity, final String funnelSource, final OnInstagramConnectListener onLoginListener) {
        this.onLoginListener = onLoginListener;
        activity.addActivityResultListener(this);
        // Cleared so getInstagramAccessToken reflects only this attempt.
        instagramAccessToken = null;
        openWebView(activity, true, funnelSource);
    }

    public void connect(final OnResultSubscriptionActivity activity, final InstagramConnector.OnConnectedListener onConnectedListener) {
        activity.addActivityResultListener(this);
        this.onConnectedListener = onConnectedListener;
        instagramAccessToken = null;
        openWebView(activity, false, null);
    }

    @Override
    public void disconnect(final Context context, final OnDisconnectedListener onDisconnectedListener) {
        new RemoveInstagramServiceRequest(new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> wrapper) {
                if (wrapper.error != null) {
                    onDisconnectedListener.onError(wrapper.error);
                } else {
                    WebViewUtil.clearWebViewAuthentication(context);
                    onDisconnectedListener.onServiceDisconnected();
                }
            }
        }).execute();
    }

    private void onValidResult(final LoginResponse response) {
        // A new user gets a profile built from the response; an existing user gets the response
        // itself.
        if (response.isNewUser()) {
            onLoginListener.applyInstagramUser(new InstagramProfile(response));
        } else {
            onLoginListener.performLoggedIn(response);
        }
    }

    private void onSocialError(final int requestCode) {
        onError(new APIError("social_error", new DefaultErrorMapper().getErrorStringId("social_error")), requestCode);
    }

    private void onError(final APIError error, final int requestCode) {
        // Any request code other than 111 is treated as a login.
        if (requestCode == 111) {
            this.onConnectedListener.onError(error);
        } else {
            this.onLoginListener.onError(error);
        }
    }

    private void openWebView(final OnResultSubscriptionActivity activity, final boolean isLogin, final String funnelSource) {
        final RequestData requestData;
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        final int resultCode;

        // Login uses the authorize endpoint and code 112, adding the funnel source only when it is
        // non-empty; connect uses code 111.
        if (isLogin) {
            requestData = new RequestData(RequestDefinition.AUTHORIZE_INSTAGRAM);
            resultCode = 112;
            if (!TextUtils.isEmpty(funnelSource)) {
                payloadBuilder.funnelNotifSource(funnelSource);
            }
        } else {
            requestData = new RequestData(RequestDefinition.CONNECT_INSTAGRAM);
            resultCode = 111;
        }

        // Device id, advertising id, app access token, client type and API version go into both
        // flows.
        payloadBuilder.deviceId();
        payloadBuilder.advertisingId();
        payloadBuilder.custom("at", AppPreferences.instance().getAccessToken());
        payloadBuilder.custom("client", Initializer.instance().getClientType());
        payloadBuilder.custom("api_ver", Initializer.instance().getApiVersion());

        requestData.setPayloadBuilder(payloadBuilder);
        // The URL is read only after the payload builder is attached to the request data.
        final String requestUrl = requestData.getFullRequestUrl();

        WebViewUtil.clearWebViewAuthentication(activity);
        // The local resultCode becomes the dialog's request code and comes back as
        // onActivityResult's requestCode through this listener.
        new InstagramOpenAuthDialog().show(activity, requestUrl, resultCode, this);
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    @Override
    public String getServiceName() {
        return "instagram";
    }

    public interface OnInstagramConnectListener {
        void applyInstagramUser(InstagramProfile profile);

        void performLoggedIn(final LoginResponse loginResponse);

        void onError(APIError error);
    }

}
