/*
 * Runs the Facebook SDK login that asks for permissions and turns its outcome into
 * SimpleFacebookCallback calls. A login request is started and this object is registered with its
 * own CallbackManager. The activity result, passed in through onActivityResult, is handed to that
 * manager, which then calls onSuccess, onCancel or onError here.
 */
package com.evverel.features.social.facebook;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookPermissionRequester implements FacebookCallback<LoginResult> {
    /**
     * Only the email permission is requested for reading.
     */
    private static final String [] READ_PERMISSIONS = {"email"};

    private final CallbackManager callbackManager;
    private FacebookUtility.SimpleFacebookCallback callback;

    public FacebookPermissionRequester() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void requestReadPermissions(Activity activity) {
        LoginManager .getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        callback.facebookSuccess(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        // Cancellation yields a FacebookError whose errorID is "cancelled".
        callback.facebookFailure(new FacebookUtility.FacebookError(true));
    }

    @Override
    public void onError(FacebookException error) {
        // Other SDK failures yield "social_error", and the session is logged out only if the SDK
        // is initialized.
        callback.facebookFailure(new FacebookUtility.FacebookError(false));
        if (FacebookSdk.isInitialized()) {
            FacebookUtility.reset();
        }
    }

    public void setConnectionCallback(FacebookUtility.SimpleFacebookCallback facebookCallback) {
        this.callback = facebookCallback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled activity result logs out before the SDK sees it; the return value is whether
        // the callback manager recognized the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            FacebookUtility.reset();
        }
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Written for the old share-profile screen: asks for the publishing permission, with the result
     * going to the connection callback as for the read permissions.
     */
    public void requestPublishPermission(Activity activity) {
        LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(PUBLISH_PERMISSIONS));
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    private static final String [] PUBLISH_PERMISSIONS = {"publish_actions"};
}
