/*
 * Registers the device for push messages through GcmRegistrationMaker and sends the token to the
 * server, or removes the token from the server and then from the push service. register starts
 * only when no token is stored and Play Services are available; onRegister then saves the token
 * and sends it. unregister sends a delete request when an access token exists and unsubscribes
 * once that request is done. Without an access token it unsubscribes directly.
 */
package com.evverel.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.evverel.async.GcmRegistrationMaker;
import com.evverel.network.response.UpdatePushTokenResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.UpdatePushTokenRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

/**
 * Singleton for performing Push operations.
 */

public enum PushHelper implements GcmRegistrationMaker.OnRegistrationListener {
    INSTANCE;

    /**
     * Set by each register or unregister call and read later by the delete callback, so it holds
     * the most recent context.
     */
    private Context mContext;

    /**
     * Create the application token and register it on server if needed.
     */
    public void register(Context context) {
        mContext = context;
        // If a token is already stored, registration is skipped entirely.
        if (TextUtils.isEmpty(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getNotificationToken()) &&
                hasPlayServicesAvailable(context)) {
            new GcmRegistrationMaker(context, "GCM_SENDER_ID_PLACEHOLDER")
                    .applyListener(this)
                    .execute(GcmRegistrationMaker.RegistrationType.REGISTER);
        }
    }

    private boolean hasPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as missing or outdated Play Services, skips
        // registration.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }


    @Override
    public void onRegister(String registrationId) {
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setNotificationToken(registrationId);
        sendTokenToServer(registrationId, false);
    }

    /**
     * Make a request for application token deletion for server side and GCM
     */
    public void unregister(Context context) {
        mContext = context;
        String token = KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getNotificationToken();
        // Without an access token the server is not contacted; only the push service subscription
        // is removed.
        if (!TextUtils.isEmpty(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getAccessToken())) {
            sendTokenToServer(token, true);
        } else {
            unSubscribeDirectlyFromGoogle(context);
        }
    }

    /**
     * Performs direct interaction with GCM to unsubscribe.
     * @param context - Context of current Activity
     */
    public void unSubscribeDirectlyFromGoogle(Context context) {
        new GcmRegistrationMaker(context, "GCM_SENDER_ID_PLACEHOLDER")
                .execute(GcmRegistrationMaker.RegistrationType.UNREGISTER);
    }

    @Override
    public void onUnregister() {
        // NOOP
    }

    /**
     * Make new registration or deletion request to server, to receive notifications.
     * On deletion also unsubscribes from GCM once the request is done.
     */
    private void sendTokenToServer(@NonNull String token, final boolean delete) {
        // onRegister passes false and gets the update request; unregister passes true and gets the
        // delete request.
        Requestable<UpdatePushTokenResponse> request = delete ? UpdatePushTokenRequest.Companion.deletePushTokenRequest(token, null) : UpdatePushTokenRequest.Companion.updatePushTokenRequest(token, null);
        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<UpdatePushTokenResponse>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<UpdatePushTokenResponse> result) {
                        // The result is not inspected, so unsubscribing follows a failed delete
                        // request as well as a successful one.
                        if (delete) {
                            unSubscribeDirectlyFromGoogle(mContext);
                        }
                    }
        });
    }

}
