/*
 * Single enum instance that sends requests through the shared provider's Volley queue and hands
 * each result to a callback. Both networkRequest overloads put the stored access token on the
 * request data, then addRequestToQueue builds a GsonRequest whose success and error listeners both
 * end in delegateNetworkResponse. That method casts the result to ResponseError and reacts to
 * session end, by clearing authorization and possibly opening the welcome screen, or to
 * maintenance, by cancelling all queued requests and broadcasting once. initialize must run before
 * responses arrive, because these handlers use the stored context.
 */
package com.evverel.network;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evverel.R;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.network.error.ResponseError;
import com.evverel.network.model.RequestParam;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.utils.GsonRequest;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.utils.PushHelper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.koin.java.KoinJavaComponent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public enum NetworkActionMaker {

    MAKE;

    /**
     * Only an application context is stored, so the singleton doesn't hold on to an activity. It
     * is null until initialize runs.
     */
    private Context mApplicationContext;

    /**
     * Keeps the maintenance broadcast to one. Only maintenanceShown(false) lets it fire again.
     */
    private boolean mIsMaintenanceShown;

    public void initialize(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    private void onMaintenanceDetected() {
        if (mIsMaintenanceShown) return;

        mIsMaintenanceShown = true;
        BaseNetworkProvider.Companion.getInstance().cancelAll();

        final Intent maintenanceIntent = new Intent("com.evverel.network.response.maintenance");
        mApplicationContext.sendBroadcast(maintenanceIntent);
    }

    private void onSessionEnded() {
        BaseNetworkProvider.Companion.getInstance().cancelAll();
        clearUp(mApplicationContext);
    }

    private void clearUp(final Context context) {
        // Login state is read before clearAuthorization runs, since clearing would change it. The
        // toast and the welcome screen appear only for a user who was logged in.
        final boolean userWasLoggedIn = KoinJavaComponent.<LocalStorage>get(LocalStorage.class).isUserLoggedIn();

        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).clearAuthorization();

        PushHelper.INSTANCE.unSubscribeDirectlyFromGoogle(context);

        if (userWasLoggedIn) {
            Toast.makeText(mApplicationContext, R.string.errors_session_expired, Toast.LENGTH_SHORT).show();
            openLoginActivity(mApplicationContext);
        }
    }

    private void openLoginActivity(final Context context) {
        final Intent intent = new Intent(context, WelcomeActivity.class);

        // NEW_TASK is needed because the caller passes the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void maintenanceShown(boolean shown) {
        mIsMaintenanceShown = shown;
    }

    public <T> void networkRequest(Requestable<T> networkRequest, final NetworkActionCallback<T> callback) {
        RequestData requestData = networkRequest.getRequestData();
        // The stored access token is sent as the request's access token header.
        applyAccessTokenIntoRequestData(requestData);

        Type type = networkRequest.getParsingType();

        addRequestToQueue(callback, requestData, type, networkRequest.getParsingMapping());
    }

    /**
     * Runs the request that the definition names, with the given parameters as its payload.
     */
    public <T> void networkRequest(Context context, RequestDefinition definition, final NetworkActionCallback<T> callback, Class<T> type, RequestParam... params) {
        RequestData requestData = new RequestData(definition);
        PayloadBuilder payloadBuilder = new PayloadBuilder();
        // Each param becomes one custom payload entry. With no params the payload stays empty.
        for (RequestParam param : params) {
            payloadBuilder.custom(param.getParamName(), param.getParamValue());
        }
        requestData.setPayloadBuilder(payloadBuilder);
        applyAccessTokenIntoRequestData(requestData);

        addRequestToQueue(callback, requestData, type, new HashMap<String, String>());
    }

    private <T> void addRequestToQueue(final NetworkActionCallback<T> callback, RequestData requestData, final Type type, Map<String, String> mapping) {
        final Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (null != callback) {
                    delegateNetworkResponse(response, callback, type);
                }
            }
        };

        // Bodies with an error come back as a Volley error; they are parsed as the response type,
        // which carries the error.
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    // If there is no network response, for example on a timeout, or its body fails
                    // to parse, a fixed server_error body is parsed instead. The callback
                    // therefore still gets a value of type T.
                    T parsed = null;
                    if (null != error.networkResponse) {
                        try {
                            parsed = new Gson().<T>fromJson(new String(error.networkResponse.data), type);
                        } catch (JsonParseException e) {
                            Crashlytics.logException(e);
                        }
                    }
                    if (null == parsed) {
                        parsed = new Gson().<T>fromJson("{\"error\":\"server_error\"}", type);
                    }
                    delegateNetworkResponse(parsed, callback, type);
                }
            }
        };

        BaseNetworkProvider.Companion.getInstance().addToRequestQueue(new GsonRequest<>(requestData, type, mapping, KoinJavaComponent.get(TimeDiff.class), listener, errorListener));
    }

    private <T> void delegateNetworkResponse(T response, NetworkActionCallback<T> callback, Type type) {
        try {
            // The cast fails for any type that doesn't extend ResponseError. That is logged, and
            // the callback gets the server_error body instead. After session or maintenance
            // handling the callback still runs.
            checkAndHandleThrownOutError((ResponseError) response); // checks on session expiration and maintenance

            callback.onNetworkActionDone(new ResponseWrapper<>(response));
        } catch (ClassCastException e) {
            Crashlytics.log(response.toString());
            Crashlytics.logException(e);
            callback.onNetworkActionDone(new ResponseWrapper<>(new Gson().<T>fromJson("{\"error\":\"server_error\"}", type)));
        }
    }

    private void applyAccessTokenIntoRequestData(RequestData requestData) {
        String accessToken = KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getAccessToken();
        requestData.setTemporaryAccessToken(accessToken);
    }

    private void checkAndHandleThrownOutError(ResponseError error) {
        // Session end is checked first and wins when both flags are set.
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
