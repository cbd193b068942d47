/*
 * Reports an app-open event together with the advertising ID and current connection info.
 * onHandleIntent first resolves the advertising ID and keeps it in an instance field. It then
 * sends OpenEventRequest directly when a stored access token exists, and otherwise only after
 * fetching a temporary token. OpenRequestCallback handles a session_invalid error by fetching a
 * temporary token. AccessTokenCallback then resends the open event with that token.
 */
package com.evverel.welcome;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evverel.core.initialization.Initializer;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.network.error.APIError;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.OpenEventRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.log.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AppOpeningLoggerService extends IntentService {
    private static final String LOG_TAG = "AppOpeningLogger";
    /**
     * The empty string means the ID is not resolved yet. Because it lives in the instance field,
     * later intents handled by the same service instance reuse it.
     */
    private String advertisingId = "";
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public AppOpeningLoggerService() {
        super("com.evverel.openingLoggerService");
    }

    /**
     * The intent carries no action or extras; it is only passed along to the callbacks.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, AppOpeningLoggerService.class));
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // getAdvertisingIdInfo blocks and is not allowed on the main thread. onHandleIntent runs
        // on the IntentService worker thread, so the lookup is done here.
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = getAdvertisingId();
        }

        if (intent != null) {
            if (TextUtils.isEmpty(localStorageLazy.getValue().getAccessToken())) {
                getAccessToken(intent);
            } else {
                executeOpenEventRequest(intent, null);
            }
        }
    }

    private void executeOpenEventRequest(Intent intent, String tempAccessToken) {
        // Connection info is read at send time, so a resend after a token fetch reports the
        // connection as it is then.
        final String connectionInfo = NetworkUtil.getConnectionInfo(getApplicationContext());
        final OpenEventRequest openEventRequest = new OpenEventRequest(advertisingId,
                tempAccessToken, connectionInfo, new OpenRequestCallback(intent));
        openEventRequest.execute();
    }

    private void getAccessToken(Intent intent) {
        FetchAccessTokenRequest accessTokenRequest = new FetchAccessTokenRequest(new AccessTokenCallback(intent));
        accessTokenRequest.execute();
    }

    /**
     * Tries the cached field first, then the ID held by Initializer, then Play Services. When Play
     * Services throws, the field keeps its empty value, so the next intent tries the lookup again.
     */
    private String getAdvertisingId() {
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        if (!TextUtils.isEmpty(Initializer.instance().getAdvertisingId())) {
            return Initializer.instance().getAdvertisingId();
        }
        try {
            final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            // A null info object leaves the ID empty rather than null.
            advertisingId = adInfo != null ? adInfo.getId() : "";
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException |
                IOException e) {
            Logger.d(LOG_TAG, "Play Services Unavailable", e);
        }
        return advertisingId;
    }

    private class OpenRequestCallback implements NetworkActionCallback<ResponseOk> {
        private final Intent intent;

        OpenRequestCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            if (result.result != null) {
                Logger.d(LOG_TAG, "App open event tracked");
            } else if (result.error != null && result.error.getErrorId()
                                                          .equals("session_invalid")) {
                getAccessToken(intent);
            }
        }
    }

    private class AccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {
        private final Intent intent;

        AccessTokenCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> result) {
            // A null result ends the chain with nothing sent.
            if (result.result != null) {
                executeOpenEventRequest(intent, result.result.getAccessToken());
            }
        }
    }
}
