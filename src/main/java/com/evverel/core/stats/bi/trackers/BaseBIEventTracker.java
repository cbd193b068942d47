/*
 * Sends BI events to the backend, one event per TrackBIEventsRequest. trackBIEvent uses the stored
 * access token if there is one; otherwise it fetches a token and sends with it as a temporary
 * token. A "session_invalid" reply fetches a new token and resends the same event. A reply without
 * error notifies the optional listener. The public helpers each build one specific event type,
 * except app opening, which is handed to a scheduled job.
 */
package com.evverel.core.stats.bi.trackers;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.bi.events.BIEvent;
import com.evverel.core.stats.bi.events.BIEventInviteSending;
import com.evverel.core.stats.bi.events.BIEventOOMLevel;
import com.evverel.core.stats.bi.events.BIEventOtherProfileMenuClick;
import com.evverel.core.stats.bi.events.BIEventPushClicked;
import com.evverel.core.stats.bi.events.BIEventPushNotificationsStatus;
import com.evverel.core.stats.bi.events.BIEventPushReceived;
import com.evverel.job.AskJobManager;
import com.evverel.network.error.APIError;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.request.track.TrackBIEventsRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.log.Logger;

import java.util.Collections;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class BaseBIEventTracker {

    /**
     * Resolved through Koin on first getValue, so the Koin module must be loaded before the first
     * event is tracked, not before construction.
     */
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    protected Lazy<AskJobManager> jobManagerLazy = KoinJavaComponent.inject(AskJobManager.class);
    /**
     * One listener per instance; setListener replaces it, and null turns notification off.
     */
    private BIEventListener listener;

    public interface BIEventListener {
        void onSuccess();
    }

    public void setListener(BIEventListener listener) {
        this.listener = listener;
    }

    public void trackBIEvent(final BIEvent biEvent) {
        String accessToken = localStorageLazy.getValue().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            getAccessToken(biEvent);
        } else {
            trackBIEvent(biEvent, null);
        }
    }

    private void trackBIEvent(final BIEvent biEvent, @Nullable String temporaryAccessToken) {
        TrackBIEventsRequest trackBIEventsRequest =
                new TrackBIEventsRequest(Collections.singletonList(biEvent), temporaryAccessToken,
                        new NetworkActionCallback<ResponseOk>() {
                            @Override
                            public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                                APIError error = response.error;
                                // Any other error id is ignored, so the event is lost and the
                                // listener is not called.
                                if (error != null && "session_invalid".equals(error.getErrorId())) {
                                    getAccessToken(biEvent);
                                } else if (response.error == null && listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        });
        trackBIEventsRequest.execute();
    }

    private void getAccessToken(BIEvent biEvent) {
        new FetchAccessTokenRequest(new BaseBIEventTracker.AccessTokenCallback(biEvent)).execute();
    }

    private class AccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {

        BIEvent biEvent;

        AccessTokenCallback(BIEvent biEvent) {
            this.biEvent = biEvent;

        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> response) {
            // If the token fetch fails, result is null and the event is dropped without notifying
            // the listener.
            if (response.result != null) {
                trackBIEvent(biEvent, response.result.getAccessToken());
            }
        }
    }

    public void trackOtherProfileMenuClick(@NonNull String subType) {
        trackBIEvent(new BIEventOtherProfileMenuClick(subType));
    }

    public void trackOOMLevel(Context context, int oomLevel) {
        // AppConfiguration decides, level by level, which memory-trim levels are reported at all.
        if (!AppConfiguration.instance().isOOMTrackAvailableForLevel(oomLevel))
            return;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long totalMem = 0;
        long availableMem = 0;
        long threshold = 0;
        // If the service is unavailable, the event is still sent with all three sizes set to 0.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Dividing by 1024 twice turns bytes into whole MiB: 3221225472 bytes gives 3072.
            totalMem = memoryInfo.totalMem / 1024 / 1024;
            availableMem = memoryInfo.availMem / 1024 / 1024;
            threshold = memoryInfo.threshold / 1024 / 1024;
        }
        BIEvent event = new BIEventOOMLevel(oomLevel, totalMem, availableMem, threshold);

        // Logged locally before the send starts, whatever the network result.
        Logger.d("OOMTrack", event.toString());

        trackBIEvent(event);
    }

    public void trackAppOpened() {
        /*
         * Track app opening stat through a scheduled job
         */
        jobManagerLazy.getValue().scheduleAppOpeningLogger();
    }

    public void trackAppClosed() {
        // A plain BIEvent with only the type "APP_CLOSE" and no extra fields.
        trackBIEvent(new BIEvent("APP_CLOSE"));
    }

    /**
     * pushVersion may be null and is passed to the event as is.
     */
    public void trackPushReceived(String uid, String pushName, @Nullable String pushVersion) {
        trackBIEvent(new BIEventPushReceived(uid, pushName, pushVersion));
    }

    public void trackPushClicked(String uid, String pushName, @Nullable String pushVersion) {
        trackBIEvent(new BIEventPushClicked(uid, pushName, pushVersion));
    }

    public void trackPushNotificationsStatus(String status) {
        trackBIEvent(new BIEventPushNotificationsStatus(status));
    }

    public void trackInviteSending(String origin) {
        trackBIEvent(new BIEventInviteSending(origin));
    }
}
