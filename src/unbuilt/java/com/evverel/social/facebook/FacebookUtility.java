/*
 * Static helpers around the Facebook SDK's current session: reading the current token and logging
 * out. Also defines the error and callback types that the login flow reports through.
 */
package com.evverel.social.facebook;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

public class FacebookUtility {
    private static final FacebookUtility instance = new FacebookUtility();

    public static class FacebookError {
        private final boolean isCancelled;

        public FacebookError(final boolean isCancelled) {
            this.isCancelled = isCancelled;
        }

        public String getErrorID() {
            // These two ids are what tell a user cancel apart from any other login failure.
            return isCancelled() ? "cancelled" : "social_error";
        }

        public boolean isCancelled() {
            return isCancelled;
        }
    }

    private FacebookUtility() {

    }

    public static String getAccessToken() {
        final AccessToken currentToken = AccessToken.getCurrentAccessToken();
        // Returns an empty string rather than null when no one is logged in.
        return currentToken != null ? currentToken.getToken() : "";
    }

    public static void reset() {
        LoginManager.getInstance().logOut();
    }

    public interface SimpleFacebookCallback {
        void facebookSuccess(AccessToken accessToken);

        void facebookFailure(FacebookError error);
    }
}
