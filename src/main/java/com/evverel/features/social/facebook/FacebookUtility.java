/*
 * Static helpers over the Facebook SDK session: reading the current access token, logging out, and
 * the error and callback types shared by the Facebook login code.
 */
package com.evverel.features.social.facebook;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

public class FacebookUtility {
    private final static FacebookUtility instance = new FacebookUtility();

    public static FacebookUtility getInstance() {
        return instance;
    }

    private FacebookUtility() {
    }

    public static String getAccessToken() {
        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        if (currentToken != null) {
            return currentToken.getToken();
        }
        // No current token gives an empty string rather than null.
        return "";
    }

    public static void reset() {
        LoginManager.getInstance().logOut();
    }

    public static class FacebookError {
        final private boolean isCancelled;

        public FacebookError(final boolean cancelled) {
            isCancelled = cancelled;
        }

        public String getErrorID() {
            // "cancelled" when the user cancelled the login, "social_error" for any other failure.
            return isCancelled()
                   ? "cancelled"
                   : "social_error";
        }

        public boolean isCancelled() {
            return isCancelled;
        }
    }

    public interface SimpleFacebookCallback {
        void facebookSuccess(AccessToken accessToken);

        void facebookFailure(FacebookError error);
    }
}
