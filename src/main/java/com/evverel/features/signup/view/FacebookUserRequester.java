/*
 * Signs the user in with Facebook and fetches their Facebook profile. tryToLoginAndRequestUser
 * first runs FetchAccessTokenRequest. Because it always passes a null LoginResponse, a successful
 * token fetch always leads to a fresh Facebook sign-in through LoginHelper. After sign-in, the
 * current Facebook AccessToken is used for a Graph "me" request for id, name, email, birthday and
 * picture. The JSON is wrapped in FacebookProfile and sent with the LoginResponse to the login
 * callback. requestUserFromFacebookGraphAfterUserNotFound skips sign-in and queries the Graph API
 * with the existing current token, reporting to the simpler callback. A failure at any step goes
 * to onFacebookUserRequestFailed.
 */
package com.evverel.features.signup.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.features.social.LoginHelper;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.facebook.FacebookProfile;
import com.evverel.network.error.APIError;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookUserRequester {

    /**
     * Key and value of the Graph "fields" parameter, which limit the profile fields returned.
     */
    private static final String FACEBOOK_FIELDS = "fields";
    private static final String FACEBOOK_REQUIRED_PARAMETERS = "id,name,email,birthday,picture";

    /**
     * Bound to the parent activity, which receives the sign-in result.
     */
    private final LoginHelper loginHelper;

    public FacebookUserRequester(@NonNull OnResultSubscriptionActivity parent) {
        this.loginHelper = new LoginHelper(parent);
    }

    public void tryToLoginAndRequestUser(@NonNull FacebookUserRequesterLoginCallback callback,
            @Nullable String localNotificationCode) {
        // Because this is null, the check in the token callback always chooses a fresh Facebook
        // sign-in on this path.
        final LoginResponse loginResponse = null;
        fetchAccessToken(callback, loginResponse, localNotificationCode);
    }

    private void fetchAccessToken(@NonNull final FacebookUserRequesterLoginCallback callback,
                                  @Nullable final LoginResponse loginResponse,
                                  @Nullable final String localNotificationCode) {
        final FetchAccessTokenRequest request = new FetchAccessTokenRequest(getAccessTokenCallback(callback, loginResponse, localNotificationCode));
        request.execute();
    }

    private NetworkActionCallback<AccessTokenResponse> getAccessTokenCallback(@NonNull final FacebookUserRequesterLoginCallback callback,
                                                                              @Nullable final LoginResponse loginResponse,
                                                                              @Nullable final String localNotificationCode) {
        return new BaseTokenCallback() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<AccessTokenResponse> wrapper) {
                // The base callback's handling runs first, before the result is inspected.
                super.onNetworkActionDone(wrapper);
                // If the wrapper has neither a result nor an error, no callback method is called
                // and the flow ends silently.
                if (wrapper.result != null) {
                    final AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
                    // Sign-in is needed when there is no login response, or no Facebook token or
                    // only an expired one. Otherwise the Graph request can reuse the token
                    // directly.
                    final boolean facebookSignInRequired = loginResponse == null ||
                            (facebookAccessToken == null || facebookAccessToken.isExpired());
                    if (facebookSignInRequired) {
                        fetchFacebookToken(callback, localNotificationCode);
                    } else {
                        requestFacebookGraph(callback, loginResponse, facebookAccessToken);
                    }
                } else if (wrapper.error != null) {
                    callback.onFacebookUserRequestFailed(wrapper.error);
                }
            }
        };
    }

    private void fetchFacebookToken(@NonNull final FacebookUserRequesterLoginCallback callback, @Nullable final String localNotificationCode) {
        // Clears FacebookConnector's state before starting a new sign-in.
        FacebookConnector.reset();
        loginHelper.facebookLogin(getOnFacebookConnectedListener(callback), localNotificationCode);
    }

    private LoginHelper.LoginListener getOnFacebookConnectedListener(@NonNull final FacebookUserRequesterLoginCallback callback) {
        return new LoginHelper.LoginListener() {
            @Override
            public void onLoggedIn(@NonNull final LoginResponse loginResponse) {
                // Reads the token that the sign-in just made current; without one the Graph
                // request cannot be built, so a generic error is reported.
                final AccessToken currentToken = AccessToken.getCurrentAccessToken();
                if (currentToken != null) {
                    requestFacebookGraph(callback, loginResponse, currentToken);
                } else {
                    callback.onFacebookUserRequestFailed(new APIError(R.string.errors_something_went_wrong));
                }
            }

            // These two outcomes report nothing to the callback, so the caller gets neither
            // success nor failure.
            @Override
            public void onUserNotFound(Parcelable loginData) {}

            @Override
            public void onEmailExist(String email) {}

            @Override
            public void onError(@NonNull final APIError error) {
                callback.onFacebookUserRequestFailed(error);
            }
        };
    }

    public void requestFacebookGraph(@NonNull final FacebookUserRequesterLoginCallback callback,
                                     @NonNull final LoginResponse loginResponse,
                                     @NonNull final AccessToken accessToken) {
        // The Graph request runs asynchronously; GraphLoginRequestCallback receives the JSON and
        // passes it on together with the loginResponse given here.
        final GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphLoginRequestCallback(callback, loginResponse));
        request.setParameters(getFacebookGraphParameters());
        request.executeAsync();
    }

    public void requestUserFromFacebookGraphAfterUserNotFound(@NonNull final FacebookUserRequesterCallback callback) {
        final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphUserRequestCallback(callback));
        request.setParameters(getFacebookGraphParameters());
        request.executeAsync();
    }

    /**
     * Example: the bundle holds "fields" = "id,name,email,birthday,picture".
     */
    public Bundle getFacebookGraphParameters() {
        final Bundle parameters = new Bundle();
        parameters.putString(FACEBOOK_FIELDS, FACEBOOK_REQUIRED_PARAMETERS);
        return parameters;
    }

    /**
     * Passes the Graph result on to the login callback, carrying the LoginResponse from sign-in
     * alongside the profile.
     */
    private class GraphLoginRequestCallback implements GraphRequest.GraphJSONObjectCallback {

        private final LoginResponse loginResponse;
        private final FacebookUserRequesterLoginCallback callback;

        GraphLoginRequestCallback(@NonNull final FacebookUserRequesterLoginCallback callback, final LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
            this.callback = callback;
        }

        @Override
        public void onCompleted(final JSONObject jsonObject, final GraphResponse graphResponse) {
            // If the JSON is null but the response has no error, neither callback method is
            // called.
            if (jsonObject != null) {
                handleGraphUser(jsonObject);
            } else if (graphResponse.getError() != null) {
                handleFacebookGraphUserError();
            }
        }

        void handleGraphUser(final JSONObject jsonObject) {
            final FacebookProfile facebookProfile = new FacebookProfile(jsonObject);
            callback.onFacebookLoginSucceeded(loginResponse, facebookProfile);
        }

        void handleFacebookGraphUserError() {
            // Every Graph error is reported with the same message, whatever its cause.
            callback.onFacebookUserRequestFailed(new APIError(R.string.errors_not_allowed));
        }
    }

    /**
     * Like GraphLoginRequestCallback, but reports only the profile, for the path without sign-in.
     */
    private class GraphUserRequestCallback implements GraphRequest.GraphJSONObjectCallback {

        private FacebookUserRequesterCallback callback;

        GraphUserRequestCallback(final FacebookUserRequesterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted(final JSONObject jsonObject, @NonNull final GraphResponse graphResponse) {
            if (jsonObject != null) {
                handleGraphUser(jsonObject);
            } else if (graphResponse.getError() != null) {
                handleFacebookGraphUserError();
            }
        }

        void handleGraphUser(final JSONObject jsonObject) {
            FacebookProfile facebookProfile = new FacebookProfile(jsonObject);
            callback.onFacebookUserRequestSucceeded(facebookProfile);
        }

        void handleFacebookGraphUserError() {
            callback.onFacebookUserRequestFailed(new APIError(R.string.errors_not_allowed));
        }
    }

    /**
     * Results of the Graph request made without sign-in.
     */
    public interface FacebookUserRequesterCallback {

        void onFacebookUserRequestFailed(@NonNull final APIError error);

        void onFacebookUserRequestSucceeded(@NonNull final FacebookProfile facebookProfile);
    }

    /**
     * Results of the full sign-in flow; success carries both the login response and the profile.
     */
    public interface FacebookUserRequesterLoginCallback {

        void onFacebookLoginSucceeded(@NonNull final LoginResponse loginResponse, @NonNull final FacebookProfile facebookProfile);

        void onFacebookUserRequestFailed(@NonNull final APIError error);
    }
}
