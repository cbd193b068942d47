/*
 * Static helpers around the Facebook SDK login state: reading the current token and logging out.
 * It also defines the callback interface and error type used to report login outcomes.
 */
package com.evverel.network.social.facebook;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

public class FacebookUtility {

    private static final FacebookUtility instance = new FacebookUtility();

    private FacebookUtility() {
    }

    public static String getAccessToken () {
        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        // Returns an empty string, not null, when there is no current token.
        return currentToken != null ? currentToken.getToken() : "";
    }

    public static void reset() {
        LoginManager.getInstance().logOut();
    }

    public interface SimpleFacebookCallback {
        void facebookSuccess(AccessToken token);
        void facebookFailure(FacebookError error);
    }

    public static class FacebookError {
        private final boolean isCancelled;

        public FacebookError(boolean isCancelled) {
            this.isCancelled = isCancelled;
        }
        public String getErrorID() {
            // Cancelled errors map to the id cancelled, and every other failure maps to
            // social_error.
            return isCancelled() ? "cancelled" : "social_error";
        }
        public boolean isCancelled() {
            return isCancelled;
        }
    }
}
