/*
 * Asks Facebook for email and friend-list read permissions and reports the outcome to a single
 * SimpleFacebookCallback. requestReadPermissions starts the login and registers this object with
 * its CallbackManager. The hosting activity must forward onActivityResult here so the manager can
 * route the result to onSuccess, onCancel or onError. setConnectionCallback must be called before
 * a result arrives, because each outcome calls the callback directly.
 */
package com.evverel.network.social.facebook;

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

    public void requestReadPermissions(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        callback.facebookSuccess(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        // A cancel becomes a FacebookError flagged as cancelled, whose error id is cancelled.
        callback.facebookFailure(new FacebookUtility.FacebookError(true));
    }

    @Override
    public void onError(FacebookException error) {
        // Errors are reported with id social_error, and the login state is cleared only when the
        // SDK is initialised.
        callback.facebookFailure(new FacebookUtility.FacebookError(false));
        if (FacebookSdk.isInitialized())
            FacebookUtility.reset();
    }

    public void setConnectionCallback(FacebookUtility.SimpleFacebookCallback callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled activity result logs out before the result is handed on.
        if (resultCode == Activity.RESULT_CANCELED) {
            FacebookUtility.reset();
        }
        // Returns whether the CallbackManager handled this request code.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
