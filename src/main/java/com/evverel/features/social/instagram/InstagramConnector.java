/*
 * Runs Instagram login, account connection and disconnection for the app. login and connect each
 * clear the stored Instagram token, build a server URL with device and session data, and open it
 * in InstagramOpenAuthDialog with a request code. The dialog sends its outcome back to
 * onActivityResult as a result code and Intent. For a login, the final redirect URL is parsed into
 * a LoginResponse, which is routed to the login listener as a signed-in user, a new-user profile
 * or an error. disconnect only asks the server to remove the service and never opens the dialog.
 */
package com.evverel.features.social.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.core.initialization.Initializer;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.social.InstagramErrorMapper;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.social.RemoveInstagramServiceRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.WebViewUtil;
import com.google.gson.Gson;

public class InstagramConnector extends SocialNetworkConnector {
    /**
     * The two request codes tell the flows apart: the dialog sends the code back, and
     * onActivityResult and onError use it to choose between the connect listener and the login
     * listener.
     */
    private static final int CONNECT_REQUEST_CODE = 111;
    private static final int LOGIN_REQUEST_CODE = 112;
    /**
     * AT, USER, STATUS and ACCESS_TOKEN are query keys read from the final login redirect URL; AT
     * also names the app's own access token in the outgoing payload.
     */
    private static final String AT = "at";
    private static final String USER = "user";
    private static final String STATUS = "status";
    private static final String API_VER = "api_ver";
    private static final String CLIENT = "client";
    private static final String ACCESS_TOKEN = "access_token";

    /**
     * Receives login outcomes; it is set only by login, which must run before a LOGIN_REQUEST_CODE
     * result is handled.
     */
    private OnInstagramConnectListener onLoginListener;
    /**
     * Instagram token from the latest successful login redirect; login and connect both reset it
     * to null, and only the login branch fills it.
     */
    private String instagramAccessToken;

    /**
     * Login callbacks: an existing user arrives as a LoginResponse, a new user as an
     * InstagramProfile for signup, and any failure as an APIError.
     */
    public interface OnInstagramConnectListener {

        void performLoggedIn(@NonNull LoginResponse loginResponse);

        void applyInstagramUser(@NonNull InstagramProfile signupProfile);

        void onError(@NonNull APIError error);
    }

    public void login(@NonNull OnResultSubscriptionActivity activity,
                      @Nullable String localNotificationCode,
                      @NonNull OnInstagramConnectListener instagramLoginListener) {
        this.onLoginListener = instagramLoginListener;
        activity.addActivityResultListener(this);

        // Clearing the token first means getInstagramAccessToken returns null until this attempt
        // succeeds, rather than a token from an earlier login.
        instagramAccessToken = null;
        openWebView(activity, true, localNotificationCode);
    }

    @Override
    public void connect(@NonNull OnResultSubscriptionActivity activity,
                        @NonNull OnConnectedListener instagramConnectListener) {
        activity.addActivityResultListener(this);
        this.onConnectedListener = instagramConnectListener;

        instagramAccessToken = null;
        openWebView(activity, false, null);
    }

    @Override
    public void disconnect(@NonNull final Context context, @NonNull final OnDisconnectedListener disconnectListener) {
        RemoveInstagramServiceRequest removeInstagramRequest =
                new RemoveInstagramServiceRequest(new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
                APIError error = responseWrapper.error;
                // If the request fails, the web view's authentication is left as it is; it is
                // cleared only after the server accepts the removal, just before the listener is
                // told of success.
                if (error != null) {
                    disconnectListener.onError(error);
                } else {
                    WebViewUtil.clearWebViewAuthentication(context);
                    disconnectListener.onServiceDisconnected();
                }
            }
        });
        removeInstagramRequest.execute();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for both Instagram codes, even when an unknown result code reaches the
        // empty default branch, and returns false for any other request code.
        if (requestCode == CONNECT_REQUEST_CODE || requestCode == LOGIN_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (requestCode == CONNECT_REQUEST_CODE) {
                        // The connect flow reads nothing from data; an OK result alone counts as
                        // connected.
                        onConnectedListener.onConnected();
                    } else {
                        // The login result arrives as the final redirect URL carrying the response in its query
                        Bundle bundle = data.getExtras();
                        Uri instagramResult = Uri.parse(bundle.getString(InstagramOpenAuthDialog.INSTAGRAM_RESULT_EXTRA));

                        LoginResponse loginResult = new LoginResponse();
                        // For example, a redirect ending ?access_token=t&at=a&user={json}&status=s
                        // gives Instagram token t, app token a, a User parsed by Gson from the
                        // JSON, and status s.
                        instagramAccessToken = instagramResult.getQueryParameter(ACCESS_TOKEN);
                        loginResult.setAt(instagramResult.getQueryParameter(AT));
                        loginResult.setUser(new Gson().fromJson(instagramResult.getQueryParameter(USER), User.class));
                        loginResult.setStatus(instagramResult.getQueryParameter(STATUS));

                        // Both checks must pass: a response that fails LoginResponse's own
                        // validity check, or a missing Instagram token, ends in social_error
                        // rather than a login.
                        if (loginResult.isValid() && !TextUtils.isEmpty(instagramAccessToken)) {
                            onValidResult(loginResult);
                        } else {
                            onSocialError(requestCode);
                        }
                    }
                    break;

                case Activity.RESULT_CANCELED:
                    // The user closed the dialog without finishing; this becomes a cancelled
                    // APIError for the listener of that flow.
                    onError(new APIError("cancelled",
                            new DefaultErrorMapper().getErrorStringId("cancelled")), requestCode);
                    break;

                case InstagramOpenAuthDialog.RESULT_ERROR:
                    // The error id is the redirect's reason parameter, or social_error when the
                    // web view itself failed; InstagramErrorMapper turns it into an APIError.
                    String errorId = data.getExtras().getString(InstagramOpenAuthDialog.INSTAGRAM_ERROR_EXTRA);
                    ErrorCreator errorCreator = new ErrorCreator(new InstagramErrorMapper());
                    onError(errorCreator.errorForErrorId(errorId), requestCode);
                    break;

                default:
            }
            return true;
        }
        return false;
    }

    private void onValidResult(@NonNull LoginResponse loginResult) {
        // A new user is not logged in: their Instagram details become an InstagramProfile for
        // signup, while an existing user goes straight to performLoggedIn.
        if (loginResult.isNewUser()) {
            onLoginListener.applyInstagramUser(new InstagramProfile(loginResult));
        } else {
            onLoginListener.performLoggedIn(loginResult);
        }
    }

    private void onSocialError(int requestCode) {
        onError(new APIError("social_error",
                new DefaultErrorMapper().getErrorStringId("social_error")), requestCode);
    }

    private void onError(APIError error, int requestCode) {
        // Sends any failure to the listener of the flow that opened the dialog, chosen by request
        // code.
        if (requestCode == CONNECT_REQUEST_CODE) {
            onConnectedListener.onError(error);
        } else {
            onLoginListener.onError(error);
        }
    }

    private void openWebView(OnResultSubscriptionActivity activity, boolean isLogin, @Nullable String localNotificationCode) {
        RequestData requestData;
        int requestCode;
        PayloadBuilder payloadBuilder = new PayloadBuilder();
        // Login uses the authorize endpoint and may add the notification source; connect uses the
        // connect endpoint. Both carry the same device, session, client and API version fields.
        if (isLogin) {
            requestData = new RequestData(RequestDefinition.AUTHORIZE_INSTAGRAM);
            requestCode = LOGIN_REQUEST_CODE;
            if (!TextUtils.isEmpty(localNotificationCode)) {
                payloadBuilder.funnelNotifSource(localNotificationCode);
            }
        } else {
            requestData = new RequestData(RequestDefinition.CONNECT_INSTAGRAM);
            requestCode = CONNECT_REQUEST_CODE;
        }
        payloadBuilder.deviceId();
        payloadBuilder.advertisingId();
        payloadBuilder.custom(AT, activity.getLocalStorageLazy().getValue().getAccessToken());
        payloadBuilder.custom(CLIENT, Initializer.instance().getClientType());
        payloadBuilder.custom(API_VER, Initializer.instance().getApiVersion());
        requestData.setPayloadBuilder(payloadBuilder);
        String urlToOpen = requestData.getFullRequestUrl();

        // The web view's stored authentication is cleared before each dialog opens, and this
        // connector is passed in as the listener for the dialog's result.
        WebViewUtil.clearWebViewAuthentication(activity);
        new InstagramOpenAuthDialog().show(activity, urlToOpen, requestCode, this);
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    @Override
    public String getServiceName() {
        return "instagram";
    }
}
