/*
 * Runs the Facebook SDK login for the email and friend-list read permissions and turns its three
 * outcomes into calls on the app's SimpleFacebookCallback. The connection callback must be set
 * before a result arrives, because each outcome calls it without a null check. Results reach the
 * SDK only when the owner forwards activity results to onActivityResult.
 */
package com.evverel.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookPermissionRequester implements FacebookCallback<LoginResult> {

    private static final String[] READ_PERMISSIONS = {"email", "user_friends"};

    private final CallbackManager callbackManager;
    private FacebookUtility.SimpleFacebookCallback callback;

    public FacebookPermissionRequester() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void requestReadPermissions(final Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
        // Registration comes after the login call but still before delivery, because the outcome
        // arrives later through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void onSuccess(final LoginResult loginResult) {
        callback.facebookSuccess(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        // true marks a user cancel, which becomes error id "cancelled".
        callback.facebookFailure(new FacebookUtility.FacebookError(true));
    }

    @Override
    public void onError(final FacebookException error) {
        callback.facebookFailure(new FacebookUtility.FacebookError(false));
        // A failed login also clears the SDK session, but only when the SDK is initialized.
        if (FacebookSdk.isInitialized()) {
            FacebookUtility.reset();
        }
    }

    public void setConnectionCallback(final FacebookUtility.SimpleFacebookCallback facebookCallback) {
        this.callback = facebookCallback;
    }

    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled result logs out before the callback manager reports onCancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            FacebookUtility.reset();
        }
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
