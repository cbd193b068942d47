/*
 * Runs two Instagram flows through a web-view dialog: connecting Instagram to the current account
 * (request code 111) and logging in or signing up with it (request code 112). openWebView builds
 * the server authorization URL and shows InstagramOpenAuthDialog, which reports back through
 * onActivityResult. The request code decides which listener hears the outcome: the inherited
 * onConnectedListener for connect, onLoginListener for login. A login result is parsed from the
 * final redirect URL into a LoginResponse; a new user gets an InstagramProfile, and an existing
 * user is logged in.
 */
package com.evverel.social.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evverel.core.initialization.Initializer;
import com.evverel.core.storage.LocalStorage;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.evverel.network.error.APIError;
import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.InstagramErrorMapper;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.social.RemoveInstagramServiceRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.request.util.PayloadBuilder;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetworkConnector;
import com.evverel.util.WebViewUtil;
import com.google.gson.Gson;

public class InstagramConnector extends SocialNetworkConnector {

    private OnInstagramConnectListener onLoginListener;
    /**
     * Set only from a login redirect and cleared to null at the start of each flow, so a token
     * from an earlier attempt is never returned.
     */
    private String instagramAccessToken;


    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any other request code belongs to another listener, so false is returned and nothing
        // else happens.
        if (requestCode == 111 || requestCode == 112) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    final DefaultErrorMapper errorMapper = new DefaultErrorMapper();
                    // The user closed the dialog; this becomes a "cancelled" error on whichever
                    // listener matches the request code.
                    onError(new APIError("cancelled", errorMapper.getErrorStringId("cancelled")), requestCode);
                    break;
                case Activity.RESULT_OK:
                    if (requestCode == 111) {
                        // Connect succeeds on RESULT_OK alone; the result intent is not read.
                        onConnectedListener.onConnected();
                    } else {
                        // The dialog stores the final redirect URL under "instagram_result", and
                        // its query parameters carry the server's answer, including a user JSON
                        // object that Gson maps onto User.
                        final Uri responseUri = Uri.parse(data.getExtras().getString("instagram_result"));

                        final LoginResponse loginResponse = new LoginResponse();
                        instagramAccessToken = responseUri.getQueryParameter("access_token");
                        loginResponse.setAt(responseUri.getQueryParameter("at"));
                        final User user = new Gson().fromJson(responseUri.getQueryParameter("user"), User.class);
                        loginResponse.setUser(user);
                        loginResponse.setStatus(responseUri.getQueryParameter("status"));

                        // Both a valid login response and a non-empty Instagram token are
                        // required; otherwise the caller gets "social_error".
                        if (loginResponse.isValid() && !TextUtils.isEmpty(instagramAccessToken)) {
                            onValidResult(loginResponse);
                        } else {
                            onSocialError(requestCode);
                        }
                    }
                    break;
                // 11 is the dialog's error result code; the reason id in its "instagram_error"
                // extra is mapped to an APIError by InstagramErrorMapper.
                case 11:
                    final String reasonText = data.getExtras().getString("instagram_error");
                    onError(new ErrorCreator(new InstagramErrorMapper()).errorForErrorId(reasonText), requestCode);
                    break;
                default:
                    // do nothing
                    break;
            }
            // Returned for every result under 111 or 112, including unknown result codes, which
            // are ignored.
            return true;
        }
        return false;
    }

    @Override
    public String getServiceName() {
        return "instagram";
    }

    public void login(final OnResultSubscriptionActivity activity, final String referralId, final OnInstagramConnectListener onInstagramConnectListener) {
        onLoginListener = onInstagramConnectListener;
        activity.addActivityResultListener(this);

        instagramAccessToken = null;
        openWebView(activity, true, referralId);
    }

    public void connect(final OnResultSubscriptionActivity activity, final OnConnectedListener onConnectedListener) {
        activity.addActivityResultListener(this);
        this.onConnectedListener = onConnectedListener;

        instagramAccessToken = null;
        openWebView(activity, false, null);
    }

    @Override
    public void disconnect(final Context context, final OnDisconnectedListener onDisconnectedListener) {
        // Removes the link on the server; web view authentication is cleared only after the server
        // confirms, so a failed removal leaves it as it was.
        new RemoveInstagramServiceRequest(new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> responseWrapper) {
                final APIError error = responseWrapper.error;
                if (error != null) {
                    onDisconnectedListener.onError(error);
                } else {
                    WebViewUtil.clearWebViewAuthentication(context);
                    onDisconnectedListener.onServiceDisconnected();
                }
            }
        }).execute();
    }

    private void onValidResult(final LoginResponse loginResponse) {
        // A new user gets an InstagramProfile built from the response's user; an existing user
        // gets the whole response.
        if (loginResponse.isNewUser()) {
            onLoginListener.applyInstagramUser(new InstagramProfile(loginResponse));
        } else {
            onLoginListener.performLoggedIn(loginResponse);
        }
    }

    private void onSocialError(final int requestCode) {
        final DefaultErrorMapper errorMapper = new DefaultErrorMapper();
        onError(new APIError("social_error", errorMapper.getErrorStringId("social_error")), requestCode);
    }

    private void onError(final APIError error, final int requestCode) {
        // Only the connect code 111 goes to the connect listener; every other code, which in
        // practice means 112, goes to the login listener.
        if (requestCode == 111) {
            onConnectedListener.onError(error);
        } else {
            onLoginListener.onError(error);
        }
    }

    private void openWebView(final OnResultSubscriptionActivity activity, final boolean isLogin, final String referralId) {
        int requestCode;
        final PayloadBuilder instagramPayload = new PayloadBuilder();
        final RequestData instagramRequestData;
        if (isLogin) {
            instagramRequestData = new RequestData(RequestDefinition.AUTHORIZE_INSTAGRAM);
            requestCode = 112;
            // Only the login URL carries a referral source, and only when one is given.
            if (!TextUtils.isEmpty(referralId)) {
                instagramPayload.funnelNotifSource(referralId);
            }
        } else {
            instagramRequestData = new RequestData(RequestDefinition.CONNECT_INSTAGRAM);
            requestCode = 111;
        }
        instagramPayload.deviceId();
        instagramPayload.advertisingId();
        final LocalStorage localStorage = activity.getLocalStorageLazy().getValue();
        // Sends the stored app access token as "at", together with the client type and API
        // version, in the URL payload.
        instagramPayload.custom("at", localStorage.getAccessToken());
        instagramPayload.custom("client", Initializer.instance().getClientType());
        instagramPayload.custom("api_ver", Initializer.instance().getApiVersion());
        instagramRequestData.setPayloadBuilder(instagramPayload);
        final String url = instagramRequestData.getFullRequestUrl();

        WebViewUtil.clearWebViewAuthentication(activity);

        // The connector itself is the result listener, so the dialog's outcome comes back through
        // onActivityResult with this request code.
        new InstagramOpenAuthDialog().show(activity, url, requestCode, this);
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    public interface OnInstagramConnectListener {
        void applyInstagramUser(InstagramProfile instagramProfile);

        void performLoggedIn(LoginResponse loginResponse);

        void onError(APIError error);
    }
}
