/*
 * Sends BI events one at a time straight to the server. Most public track methods build an event
 * and pass it to trackBIEvent, which fetches an access token first when none is stored and
 * otherwise sends with a null token argument. A session_invalid reply triggers a new token fetch
 * and a resend of the same event. A reply without error calls the optional listener. App opening
 * is handed to a separate service, and the memory-level event is sent only for levels that
 * configuration allows.
 */
package com.evverel.core.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.events.BIEventInviteSending;
import com.evverel.core.stats.events.BIEventOOMLevel;
import com.evverel.core.stats.events.BIEventOtherProfileMenuClick;
import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.track.TrackBIEventsRequest;
import com.evverel.network.response.AccessTokenResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppPreferences;
import com.evverel.util.log.Logger;
import com.evverel.welcome.AppOpeningLoggerService;

import java.util.Collections;

public class BaseBIEventTracker {

    // Sends events directly, rather than scheduling them with a Job Scheduler

    public void setListener(BIEventListener listener) {
        this.listener = listener;
    }

    public interface BIEventListener {
        void onSuccess();
    }

    /**
     * Optional: when it is null, successful sends notify no one.
     */
    private BIEventListener listener;

    public void trackAppClosed() {
        trackBIEvent(new BIEvent("APP_CLOSE"));
    }


    public void trackCORS(String where, String origin) {
        trackBIEvent(new BIEventCORS(where, origin));
    }

    public void trackInviteSending(String origin) {
        trackBIEvent(new BIEventInviteSending(origin));
    }

    public void trackAppOpened(Context context) {
        // Starts a service with the context instead of sending an event from this class.
        AppOpeningLoggerService.startService(context);
    }

    public void trackOtherProfileMenuClick(String origin) {
        trackBIEvent(new BIEventOtherProfileMenuClick(origin));
    }

    public void trackBIEvent(BIEvent biEvent) {
        if (TextUtils.isEmpty(AppPreferences.instance().getAccessToken())) {
            getAccessToken(biEvent);
        } else {
            // When a token is stored, the token argument is null; a token is passed explicitly
            // only after a fetch.
            trackBIEvent(biEvent, null);
        }
    }

    private void getAccessToken(BIEvent biEvent) {
        new FetchAccessTokenRequest(new AccessTokenCallback(biEvent)).execute();
    }

    private class AccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {

        BIEvent biEvent;

        AccessTokenCallback(BIEvent biEvent) {
            this.biEvent = biEvent;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> accessTokenResponseWrapper) {
            // If the fetch returns no result, the event is dropped with no retry and no listener
            // call.
            if (accessTokenResponseWrapper.result != null) {
                BaseBIEventTracker.this.trackBIEvent(biEvent, accessTokenResponseWrapper.result.getAccessToken());
            }
        }
    }

    private void trackBIEvent(final BIEvent biEvent, String accessToken) {
        new TrackBIEventsRequest(Collections.singletonList(biEvent), accessToken, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseOkResponseWrapper) {
                // Errors other than session_invalid are neither retried nor reported to the
                // listener.
                if (responseOkResponseWrapper.error != null && "session_invalid".equals(responseOkResponseWrapper.error.getErrorId())) {
                    getAccessToken(biEvent);
                } else if (responseOkResponseWrapper.error == null && listener != null) {
                    // notify listener in case of success
                    listener.onSuccess();
                }
            }
        }).execute();
    }

    public void trackOOMLevel(Context context, int level) {
        if (AppConfiguration.instance().isOOMTrackAvailableForLevel(level)) {
            // These stay zero when no ActivityManager is available, and the event is still sent.
            long total = 0;
            long available = 0;
            long threshold = 0;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Each byte count is divided by 1024 twice, truncating to whole mebibytes; for
                // example, 3,221,225,472 bytes becomes 3072.
                total = memoryInfo.totalMem / 1024 / 1024;
                available = memoryInfo.availMem / 1024 / 1024;
                threshold = memoryInfo.threshold / 1024 / 1024;
            }
            BIEventOOMLevel oomLevel = new BIEventOOMLevel(level, total, available, threshold);
            Logger.d("OOMTrack", oomLevel.toString());
            trackBIEvent(oomLevel);
        }
    }
}
