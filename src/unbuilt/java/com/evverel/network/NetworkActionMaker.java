package com.evverel.network;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.evverel.R;
import com.evverel.activity.WelcomeActivity;
import com.evverel.models.ResponseError;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.network.utils.RequestHeaderBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.PushHelper;
import com.crashlytics.android.Crashlytics;

/**
 * This is a single-element enum used as a process-wide singleton. initialize() must run before any
 * response handling, because the handlers use mApplicationContext.
 */
public enum NetworkActionMaker {

    MAKE;

    private Context mApplicationContext;

    private boolean mIsMaintenanceShown;

    public void initialize(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    private void onMaintenanceDetected() {
        // This guard sends only one maintenance broadcast until maintenanceShown(false) resets it.
        if (mIsMaintenanceShown) return;

        mIsMaintenanceShown = true;
        // Pending requests are cancelled first so no further responses arrive while maintenance is
        // shown.
        BaseNetworkProvider.INSTANCE.cancelAll();

        final Intent maintenanceIntent = new Intent("com.evverel.network.response.maintenance");
        mApplicationContext.sendBroadcast(maintenanceIntent);
    }

    private void onSessionEnded() {
        BaseNetworkProvider.INSTANCE.cancelAll();
        clearUp(mApplicationContext);
    }

    private void clearUp(final Context context) {
        // Read this before clearAuthorization(), because clearing would make it report logged out.
        final boolean userWasLoggedIn = AppPreferences.INSTANCE.isUserLoggedIn();

        AppPreferences.INSTANCE.clearAuthorization();

        PushHelper.INSTANCE.unSubscribeDirectlyFromGoogle(context);

        // The toast and redirect happen only if a session actually existed. This avoids repeated
        // prompts when several requests fail together.
        if (userWasLoggedIn) {
            Toast.makeText(mApplicationContext, R.string.errors_session_expired, Toast.LENGTH_SHORT).show();
            openLoginActivity(mApplicationContext);
        }
    }

    private void openLoginActivity(final Context context) {
        final Intent intent = new Intent(context, WelcomeActivity.class);

        // NEW_TASK is required because this starts an activity from the application context.
        // CLEAR_TOP drops the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void maintenanceShown(boolean shown) {
        mIsMaintenanceShown = shown;
    }

    public <T> void networkRequest(Requestable<T> networkRequest, final NetworkActionCallback<T> callback) {
        RequestData requestData = networkRequest.getRequestData();
        // The stored access token replaces all headers, including the defaults set in the
        // RequestData constructor.
        applyAccessTokenIntoRequestData(requestData);

        Class<T> type = networkRequest.getParsingType();

        addRequestToQueue(callback, requestData, type);
    }

    private <T> void addRequestToQueue(final NetworkActionCallback<T> callback, RequestData requestData, final Class<T> type) {
        final Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // A null callback still sends the request, but skips the session and maintenance
                // checks.
                if (null != callback) {
                    delegateNetworkResponse(response, callback, type);
                }
            }
        };

        BaseNetworkProvider.INSTANCE.addToRequestQueue(new GsonRequest<>(requestData, type, listener));
    }

    private <T> void delegateNetworkResponse(T response, NetworkActionCallback<T> callback, Class<T> type) {
        try {
            // The cast assumes every parsing type extends ResponseError. Otherwise the catch
            // reports a server_error to the caller.
            checkAndHandleThrownOutError((ResponseError) response); // checks on session expiration and maintenance

            callback.onNetworkActionDone(new ResponseWrapper<>(type).setResult(response));
        } catch (ClassCastException e) {
            Crashlytics.log(response.toString());
            Crashlytics.logException(e);
            callback.onNetworkActionDone(new ResponseWrapper<>(type).parseResponse("{\"error\":\"server_error\"}"));
        }
    }

    private void applyAccessTokenIntoRequestData(RequestData requestData) {
        String accessToken = AppPreferences.INSTANCE.getAccessToken();
        requestData.setRequestHeaders(new RequestHeaderBuilder().addAccessToken(accessToken).buildMap());
    }

    private void checkAndHandleThrownOutError(ResponseError error) {
        // A session error takes priority over maintenance, and the callback still runs after
        // either is handled.
        if (error.isSessionEndedError()) {
            onSessionEnded();
            return;
        }

        if (error.isSystemMaintenance()) {
            onMaintenanceDetected();
            return;
        }
    }
}
