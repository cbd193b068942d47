/*
 * Drives Twitter sign-in through the Twitter SDK for two purposes. login exchanges the Twitter
 * token and secret for an app login through ExternalAuthorizationRequest and reports to
 * loginListener. connect submits them to the server as a linked account and reports to the
 * listener given per call. initialize must succeed before either, because twitterClient is created
 * only there. Both flows register this object for activity results and clear the active Twitter
 * session before authorizing, and the SDK gets its result through onActivityResult. Errors go
 * through TwitterErrorMapper, and every SDK failure maps to the "cancelled" error.
 */
package com.evverel.social;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.evverel.configuration.AppConfiguration;
import com.evverel.login.LoginResponse;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.TwitterErrorMapper;
import com.evverel.network.request.ExternalAuthorizationRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.social.twitter.TwitterAccessToken;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.login.LoginHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterConnector extends SocialNetworkConnector {

    /**
     * Starts as a no-op listener, so login results before setLoginListener is called are dropped
     * instead of hitting a null listener.
     */
    private LoginHelper.LoginListener loginListener = new EmptyLoginListener();

    private TwitterAuthClient twitterClient;
    private boolean isInitialized;

    public void initialize(final Context context) {
        // Runs once per instance. With an empty consumer token or secret it returns before setting
        // isInitialized, so twitterClient stays null and a later call tries again.
        if (!isInitialized) {
            final String consumerToken = AppConfiguration.instance().getTwitterConsumerToken();
            final String consumerSecret = AppConfiguration.instance().getTwitterConsumerSecret();
            if (consumerToken.isEmpty() || consumerSecret.isEmpty()) {
                return;
            }

            final TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerToken, consumerSecret);
            final TwitterConfig.Builder twitterConfigBuilder = new TwitterConfig.Builder(context);
            // Turns off the SDK's debug logging.
            twitterConfigBuilder.debug(false);
            twitterConfigBuilder.twitterAuthConfig(authConfig);
            Twitter.initialize(twitterConfigBuilder.build());

            twitterClient = new TwitterAuthClient();
            isInitialized = true;
        }
    }

    public void setLoginListener(final LoginHelper.LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(final OnResultSubscriptionActivity activity, final String externalNotificationId) {
        // Registered before authorize so the SDK's result, which comes back as an activity result,
        // reaches onActivityResult below.
        activity.addActivityResultListener(this);
        // Clearing the active session makes authorize run a fresh sign-in instead of reusing an
        // earlier Twitter session.
        logout();
        twitterClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> result) {
                final TwitterAuthToken authToken = result.data.getAuthToken();
                performExternalAuthorisation(authToken.token, authToken.secret, externalNotificationId);
            }

            @Override
            public void failure(final TwitterException e) {
                // The exception is not inspected, so a user cancel and any other SDK failure both
                // report the same "cancelled" error.
                loginListener.onError(makeErrorForTwitterException());
            }
        });
    }

    /**
     * The server does the sign-in with the Twitter credentials. A result means logged in; an error
     * id is re-mapped through the Twitter mapper.
     */
    private void performExternalAuthorisation(final String token, final String secret, final String externalNotificationId) {
        new ExternalAuthorizationRequest(token, secret, getServiceName(), externalNotificationId, new NetworkActionCallback<LoginResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<LoginResponse> responseWrapper) {
                // If the wrapper has neither a result nor an error, the listener gets no call at
                // all.
                if (responseWrapper.result != null) {
                    loginListener.onLoggedIn(responseWrapper.result);
                } else if (responseWrapper.error != null) {
                    final APIError apiError = new ErrorCreator(new TwitterErrorMapper())
                            .errorForErrorId(responseWrapper.error.getErrorId());
                    loginListener.onError(apiError);
                }
            }
        }).execute();
    }

    public void connect(final OnResultSubscriptionActivity activity, final OnConnectedListener onConnectedListener) {
        activity.addActivityResultListener(this);
        logout();
        twitterClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> result) {
                final TwitterAuthToken authToken = result.data.getAuthToken();
                // Unlike login, this links the account to the current user rather than signing in.
                pushTokenToServer(authToken.token, authToken.secret, onConnectedListener);
            }

            @Override
            public void failure(final TwitterException e) {
                onConnectedListener.onError(makeErrorForTwitterException());
            }
        });
    }

    /**
     * The token is wrapped as a TwitterAccessToken, while the secret is passed alongside it as a
     * plain string.
     */
    private void pushTokenToServer(final String token, final String secret, final OnConnectedListener onConnectedListener) {
        new SocialAccessTokenSubmitter().withSubmitCallback(twitterAccessTokenSubmitCallback(onConnectedListener))
                .pushTokenToServer(new SocialService.Twitter(), new TwitterAccessToken(token), secret);
    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener twitterAccessTokenSubmitCallback(final OnConnectedListener onConnectedListener) {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {

            @Override
            public void onTokenUpdated() {
                onConnectedListener.onConnected();
            }

            @Override
            public void onError(final APIError error) {
                // Only the server's error id is kept, and it is re-mapped through the Twitter
                // mapper so messages match the login path.
                final APIError apiError = new ErrorCreator(new TwitterErrorMapper()).errorForErrorId(error.getErrorId());
                onConnectedListener.onError(apiError);
            }
        };
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards every request code to the Twitter client and always returns true, so the result
        // is reported as handled whatever its code.
        twitterClient.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    private APIError makeErrorForTwitterException() {
        return new ErrorCreator(new TwitterErrorMapper()).errorForErrorId("cancelled");
    }

    private void logout() {
        // Clears the SDK's stored session only; no server call is made here.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Override
    public String getServiceName() {
        // Sent as the service name in external authorization, so it must match what the server
        // expects for Twitter.
        return "twitter";
    }

    /**
     * No-op default that lets loginListener stay non-null.
     */
    private static class EmptyLoginListener implements LoginHelper.LoginListener {
        @Override
        public void onLoggedIn(final LoginResponse loginResponse) {
        }

        @Override
        public void onError(final APIError error) {
        }

        @Override
        public void onUserNotFound(final Parcelable parcelableError) {
        }
    }
}
