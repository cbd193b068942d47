/*
 * Queues login, registration and social-dismiss failure reports onto a background service and
 * sends each one as a tracking request. The three static starters do nothing unless view tracking
 * is enabled in AppConfiguration. Otherwise they pack an action string and extras into an intent
 * and start the service. onHandleIntent reads the action and checks LocalStorage for a stored
 * access token. With a token it calls executeTrackView at once; without one it first fetches a
 * temporary token, and AccessTokenCallback calls executeTrackView with that token.
 */
package com.evverel.core.stats;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.bi.events.BIAuthorizationErrorEvent;
import com.evverel.core.stats.bi.events.BIAuthorizationWithParameterErrorEvent;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.track.SocialAuthCancelledRequest;
import com.evverel.network.request.track.TrackBIEventsRequest;
import com.evverel.network.request.track.TrackPhotoPollEventRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.utils.ResponseWrapper;

import java.util.Collections;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class TrackViewService extends IntentService {
    /**
     * Resolved from Koin on the first getValue() call and used only to check whether a stored
     * access token exists.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public TrackViewService() {
        super("TrackViewService");
    }

    /**
     * The errorCode and parameter extras are read back by the loginError case of executeTrackView,
     * where a missing parameter becomes 0.
     */
    public static void trackLoginError(Context ctx, String reason, int parameter) {
        if (AppConfiguration.instance().isViewTrackingEnabled()) {
            final Intent intent = new Intent(ctx, TrackViewService.class);
            intent.setAction("loginError");
            intent.putExtra("errorCode", reason);
            intent.putExtra("parameter", parameter);
            ctx.startService(intent);
        }
    }

    /**
     * A parameter of -1 produces an event with no parameter; any other value is attached to the
     * event.
     */
    public static void trackRegisterError(Context ctx, String reason, String socialNetworkType,
                                          int parameter) {
        if (AppConfiguration.instance().isViewTrackingEnabled()) {
            final Intent intent = new Intent(ctx, TrackViewService.class);
            intent.setAction("registrationError");
            intent.putExtra("errorCode", reason);
            intent.putExtra("socialNetworkType", socialNetworkType);
            intent.putExtra("parameter", parameter);
            ctx.startService(intent);
        }
    }

    /**
     * Screen and source travel as the dismissScreen and dismissNetwork extras and end up in
     * SocialAuthCancelledRequest.
     */
    public static void trackSocialDismiss(Context ctx, String screen, String source) {
        if (AppConfiguration.instance().isViewTrackingEnabled()) {
            final Intent intent = new Intent(ctx, TrackViewService.class);
            intent.setAction("socialDismiss");
            intent.putExtra("dismissScreen", screen);
            intent.putExtra("dismissNetwork", source);
            ctx.startService(intent);
        }
    }

    /**
     * IntentService runs this on a worker thread, one intent at a time; any action not listed
     * below falls through the switch and is dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                case "registrationError":
                case "photoPollEvent":
                case "socialDismiss":
                case "loginError":
                    // Without a stored session a temporary access token is fetched first
                    if (TextUtils.isEmpty(localStorageLazy.getValue().getAccessToken())) {
                        getAccessToken(intent);
                    } else {
                        // Null here means no temporary token was fetched. The same method is
                        // reached with a fetched token through AccessTokenCallback.
                        executeTrackView(intent, null);
                    }
                    break;
            }
        }
    }

    /**
     * The tracking call waits for AccessTokenCallback; if the fetch returns no result, the event
     * is dropped and not retried.
     */
    private void getAccessToken(Intent intent) {
        FetchAccessTokenRequest accessTokenRequest =
                new FetchAccessTokenRequest(new AccessTokenCallback(intent));
        accessTokenRequest.execute();
    }

    /**
     * Used by both paths, so tempAccessToken is null when a stored token exists and holds the
     * fetched token otherwise.
     */
    private void executeTrackView(Intent intent, String tempAccessToken) {
        switch (intent.getAction()) {
            case "loginError":
                final BIAuthorizationWithParameterErrorEvent loginError =
                        new BIAuthorizationWithParameterErrorEvent("LOGIN_ERROR");
                loginError.setReason(intent.getStringExtra("errorCode"));
                loginError.setParameter(intent.getIntExtra("parameter", 0));
                new TrackBIEventsRequest(Collections.singletonList(loginError),
                        tempAccessToken).execute();
                break;
            case "registrationError":
                final String errorCode = intent.getStringExtra("errorCode");
                final String socialNetworkType = intent.getStringExtra("socialNetworkType");
                final int param = intent.getIntExtra("parameter", 0);
                final BIAuthorizationErrorEvent biAuthorizationErrorEvent;
                // For example, trackRegisterError(ctx, r, s, -1) gives a plain event, while 5
                // gives a parameter event carrying 5. An intent with no parameter extra reads as 0
                // and also takes the parameter branch.
                if (param == -1) {
                    biAuthorizationErrorEvent =
                            new BIAuthorizationErrorEvent("REGISTRATION_ERROR");
                } else {
                    // The subtype is held in a base-typed variable, so a cast is needed to set the
                    // parameter; reason and source are then set the same way for both types.
                    biAuthorizationErrorEvent = new BIAuthorizationWithParameterErrorEvent("REGISTRATION_ERROR");
                    ((BIAuthorizationWithParameterErrorEvent) biAuthorizationErrorEvent)
                            .setParameter(param);
                }
                biAuthorizationErrorEvent.setReason(errorCode);
                biAuthorizationErrorEvent.setSource(socialNetworkType);
                new TrackBIEventsRequest(Collections.singletonList(biAuthorizationErrorEvent),
                        tempAccessToken).execute();
                break;
            case "photoPollEvent":
                final String temporalId = intent.getStringExtra("temporalId");
                final String realId = intent.getStringExtra("realId");
                final String actionCode = intent.getStringExtra("actionCode");
                // This request takes no token argument, so a fetched tempAccessToken goes unused
                // for photo poll events.
                new TrackPhotoPollEventRequest(temporalId, realId, actionCode).execute();
                break;
            case "socialDismiss":
                final String screen =
                        intent.getStringExtra("dismissScreen");
                final String source =
                        intent.getStringExtra("dismissNetwork");
                new SocialAuthCancelledRequest(screen, source, tempAccessToken).execute();
                break;
        }
    }

    /**
     * Keeps the original intent so its tracking action can be run once the token arrives.
     */
    private class AccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {
        private final Intent intent;

        AccessTokenCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> result) {
            // With a null result nothing is sent or logged, and the event is lost.
            if (result.result != null) {
                executeTrackView(intent, result.result.getAccessToken());
            }
        }
    }
}
