/*
 * Gets the signed-in user's Facebook profile, either as part of a login or on its own.
 * tryToLoginAndRequestUser first runs FetchAccessTokenRequest. When that succeeds, it resets
 * FacebookConnector and starts a Facebook login through LoginHelper, and after the login it sends
 * a Graph "me" request for the fields from getFacebookGraphParameters. The reply becomes a
 * FacebookProfile and reaches a FacebookUserRequesterLoginCallback together with the
 * LoginResponse. requestUserFromFacebookGraphAfterUserNotFound skips the login, asks only the
 * Graph API, and reports to FacebookUserRequesterCallback. Every result arrives asynchronously
 * through these callbacks.
 */
package com.evverel.core.view.signup;

import android.os.Bundle;
import android.os.Parcelable;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.request.auth.FetchAccessTokenRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.LoginHelper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.facebook.FacebookConnector;
import com.evverel.social.facebook.FacebookProfile;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookUserRequester {

    /**
     * Bound to the activity given to the constructor; every Facebook login started here goes
     * through it.
     */
    private final LoginHelper loginHelper;

    public FacebookUserRequester(OnResultSubscriptionActivity activity) {
        loginHelper = new LoginHelper(activity);
    }

    /**
     * Passes a null LoginResponse, so once the token request succeeds the flow always goes on to a
     * fresh Facebook login.
     */
    public void tryToLoginAndRequestUser(FacebookUserRequesterLoginCallback callback, String myLast) {
            fetchAccessToken(callback, null, myLast);
    }

    private void fetchAccessToken(FacebookUserRequesterLoginCallback callback, LoginResponse loginResponse, String myLast) {
        new FetchAccessTokenRequest(getAccessTokenCallback(callback, loginResponse, myLast)).execute();
    }

    private NetworkActionCallback<AccessTokenResponse> getAccessTokenCallback(
            final FacebookUserRequesterLoginCallback callback,
            final LoginResponse loginResponse,
            final String myLast) {
        return new BaseTokenCallback() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> wrappedAccessTokenResponse) {
                // The base handling runs first. Then a non-null result continues the flow, and
                // otherwise the error, if there is one, goes to callback.
                super.onNetworkActionDone(wrappedAccessTokenResponse);
                if (wrappedAccessTokenResponse.result != null) {
                    AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                    // The Graph request is sent at once only when there is a LoginResponse and an
                    // unexpired current Facebook token; any other case starts a new Facebook
                    // login.
                    if (loginResponse != null && facebookToken != null && !facebookToken.isExpired()) {
                        requestFacebookGraph(callback, loginResponse, facebookToken);
                    } else {
                        fetchFacebookToken(callback, myLast);
                    }
                } else {
                    APIError apiError = wrappedAccessTokenResponse.error;
                    // When both result and error are null, no callback method is called.
                    if (apiError != null) {
                        callback.onFacebookUserRequestFailed(apiError);
                    }
                }
            }

        };
    }

    private void fetchFacebookToken(final FacebookUserRequesterLoginCallback callback, String myLast) {
        FacebookConnector.reset();
        loginHelper.facebookLogin(getOnFacebookConnectedListener(callback), myLast);
    }

    private LoginHelper.LoginListener getOnFacebookConnectedListener(final FacebookUserRequesterLoginCallback callback) {
        // Only onLoggedIn and onError report to callback; the user-not-found and email-exists
        // outcomes end the flow here.
        return new LoginHelper.LoginListener() {
            @Override
            public void onUserNotFound(Parcelable data) {
            }

            @Override
            public void onEmailExist(String userEmail) {

            }

            @Override
            public void onLoggedIn(LoginResponse loginResponse) {
                // The Graph request needs the current Facebook token as well as the login
                // response; without a token the caller gets the something-went-wrong error.
                AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken != null) {
                    requestFacebookGraph(callback, loginResponse, facebookToken);
                } else {
                    callback.onFacebookUserRequestFailed(new APIError(R.string.errors_something_went_wrong));
                }
            }

            @Override
            public void onError(APIError apiError) {
                callback.onFacebookUserRequestFailed(apiError);
            }
        };
    }

    /**
     * Callers that already hold a LoginResponse and a token can start here directly;
     * GraphLoginRequestCallback handles the reply.
     */
    public void requestFacebookGraph(final FacebookUserRequesterLoginCallback callback, LoginResponse loginResponse, AccessToken facebookToken) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(facebookToken, new GraphLoginRequestCallback(callback, loginResponse));
        graphRequest.setParameters(getFacebookGraphParameters());
        graphRequest.executeAsync();
    }

    /**
     * Uses whatever token is current when called and reports without any LoginResponse.
     */
    public void requestUserFromFacebookGraphAfterUserNotFound(final FacebookUserRequesterCallback callback) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphUserRequestCallback(callback));
        graphRequest.setParameters(getFacebookGraphParameters());
        graphRequest.executeAsync();
    }

    /**
     * Limits the Graph reply to id, name, email, birthday and picture; both request methods use
     * these same fields.
     */
    public Bundle getFacebookGraphParameters() {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email,birthday,picture");
        return params;
    }

    private class GraphLoginRequestCallback implements GraphRequest.GraphJSONObjectCallback {

        private final FacebookUserRequesterLoginCallback callback;
        private final LoginResponse loginResponse;

        GraphLoginRequestCallback(final FacebookUserRequesterLoginCallback callback, LoginResponse loginResponse) {
            this.loginResponse = loginResponse;
            this.callback = callback;
        }


        @Override
        public void onCompleted(JSONObject fbUser, GraphResponse graphResponse) {
            // A user object is handled even if an error is also set. With neither a user nor an
            // error, callback is never called.
            if (fbUser != null) {
                handleGraphUser(fbUser);
            } else if (graphResponse.getError() != null) {
                handleFacebookGraphUserError();
            }
        }

        void handleGraphUser(JSONObject fbUser) {
            final FacebookProfile userFbDetail = new FacebookProfile(fbUser);
            callback.onFacebookLoginSucceeded(loginResponse, userFbDetail);
        }

        void handleFacebookGraphUserError() {
            // Every Graph error, whatever its kind, is reported as the not-allowed message.
            callback.onFacebookUserRequestFailed(new APIError(R.string.errors_not_allowed));
        }
    }

    private class GraphUserRequestCallback implements GraphRequest.GraphJSONObjectCallback {

        private FacebookUserRequesterCallback callback;

        GraphUserRequestCallback(final FacebookUserRequesterCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onCompleted(JSONObject fbUser, GraphResponse graphResponse) {
            // Same branching as the login variant, but success goes to
            // onFacebookUserRequestSucceeded.
            if (fbUser != null) {
                handleGraphUser(fbUser);
            } else if (graphResponse.getError() != null) {
                handleFacebookGraphUserError();
            }
        }

        void handleGraphUser(JSONObject fbUser) {
            final FacebookProfile userFbDetail = new FacebookProfile(fbUser);
            callback.onFacebookUserRequestSucceeded(userFbDetail);
        }

        void handleFacebookGraphUserError() {
            callback.onFacebookUserRequestFailed(new APIError(R.string.errors_not_allowed));
        }

    }

    public interface FacebookUserRequesterCallback {
        void onFacebookUserRequestSucceeded(FacebookProfile userFbDetail);

        void onFacebookUserRequestFailed(APIError error);
    }

    /**
     * Login variant: its success carries both the LoginResponse and the profile.
     */
    public interface FacebookUserRequesterLoginCallback {
        void onFacebookLoginSucceeded(LoginResponse loginResponse, FacebookProfile userFbDetail);

        void onFacebookUserRequestFailed(APIError error);
    }

}
