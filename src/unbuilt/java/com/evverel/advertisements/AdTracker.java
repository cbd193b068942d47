/*
 * Reports ad lifecycle events (load attempt, impression, empty, click) for banners, native or MREC
 * ads and rewarded videos. Each public track method builds an AdTrackEvent from the ad response or
 * ad unit id, adds device model and country from ClientMetadata, and passes it down one shared
 * path that stores it in LocalStorage. Depending on remote configuration, the stored events are
 * either sent together in one request once enough accumulate, or left for a background job
 * scheduled through AskJobManager.
 */
package com.evverel.advertisements;

import android.net.Uri;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.storage.LocalStorage;
import com.evverel.job.AskJobManager;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.track.AdsTrackEventRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;
import com.google.gson.annotations.SerializedName;
import com.mopub.common.ClientMetadata;
import com.mopub.nativeads.MrecNativeEvent;
import com.mopub.network.AdResponse;

import java.util.List;

public class AdTracker {

    private static final String TAG = "AdTracker";

    private AskJobManager jobManager;
    private CrashlyticsHelper crashlytics;
    private LocalStorage localStorage;

    public AdTracker(final AskJobManager jobManager, final CrashlyticsHelper crashlytics,
                     final LocalStorage localStorage) {
        this.jobManager = jobManager;
        this.crashlytics = crashlytics;
        this.localStorage = localStorage;
    }

    public void trackBannerLoad(final AdResponse adResponse) {
        trackAdEvent("banner", "attempt", adResponse, null);
    }

    public void trackBannerImpression(final AdResponse adResponse) {
        trackAdEvent("banner", "impression", adResponse, null);
    }

    public void trackBannerEmpty(final AdResponse adResponse) {
        trackAdEvent("banner", "empty", adResponse, null);
    }

    public void trackBannerClick(final AdResponse adResponse) {
        trackAdEvent("banner", "click", adResponse, null);
    }

    /**
     * itemPosition is sent as the event position, whereas banner and rewarded video events send a
     * null position.
     */
    public void trackNativeAdLoad(final AdResponse adResponse, final int itemPosition) {
        trackAdEvent(getType(adResponse), "attempt", adResponse, itemPosition);
    }

    public void trackNativeAdImpression(final AdResponse adResponse, final int itemPosition) {
        trackAdEvent(getType(adResponse), "impression", adResponse, itemPosition);
    }

    public void trackNativeAdClick(final AdResponse adResponse, final int itemPosition) {
        trackAdEvent(getType(adResponse), "click", adResponse, itemPosition);
    }

    /**
     * Classifies native responses by their custom event class. MrecNativeEvent or the
     * YandexNativeMrec class name gives "mrec"; anything else, including a null class name, gives
     * "native".
     */
    private String getType(final AdResponse adResponse) {
        String type;
        String customEventClassName = adResponse.getCustomEventClassName();
        if (MrecNativeEvent.class.getName().equals(customEventClassName) ||
                "com.mopub.nativeads.YandexNativeMrec".equals(customEventClassName)) {
            type = "mrec";
        } else {
            type = "native";
        }
        return type;
    }

    public void trackRewardedVideoLoad(final String adUnitId) {
        trackRewardedVideoEvent("attempt", adUnitId);
    }

    public void trackRewardedVideoImpression(final String adUnitId) {
        trackRewardedVideoEvent("impression", adUnitId);
    }

    public void trackRewardedVideoClicked(final String adUnitId) {
        trackRewardedVideoEvent("click", adUnitId);
    }

    /**
     * The configuration check comes first, so nothing is logged while statistics are off. A null
     * response is logged as an error and not tracked.
     */
    private void trackAdEvent(final String type, final String event, final AdResponse adResponse,
                              final Integer position) {
        if (!shouldReportStatistics()) {
            return;
        }

        if (adResponse == null) {
            Logger.e(TAG, "Ad response is not provided");
            return;
        }

        final String adId = adResponse.getAdUnitId();
        final String requestId = adResponse.getRequestId();
        final String mediationId = adResponse.getCustomEventClassName();
        // This is the empty string when there are no impression tracker URLs, and null when the
        // first URL has no cid parameter.
        final String creativeId = getCreativeIdFromResponse(adResponse);
        final ClientMetadata clientMetadata = ClientMetadata.getInstance();
        final String deviceName = clientMetadata.getDeviceModel();
        final String countryCode = clientMetadata.getIsoCountryCode();
        final AdsTrackEventRequest.AdTrackEvent trackEvent =
                new AdsTrackEventRequest.AdTrackEvent(type, mediationId, adId, requestId, creativeId, event, position,
                        deviceName, "Android", countryCode);
        trackAdEventInternal(trackEvent);
    }

    /**
     * Rewarded videos have no ad response, so request id, creative id and position are null and
     * the ad unit id is the only ad identifier.
     */
    private void trackRewardedVideoEvent(final String event, final String adUnitId) {
        if (!shouldReportStatistics()) {
            return;
        }

        ClientMetadata clientMetadata = ClientMetadata.getInstance();
        String deviceName = clientMetadata.getDeviceModel();
        String countryCode = clientMetadata.getIsoCountryCode();
        final AdsTrackEventRequest.AdTrackEvent trackEvent =
                new AdsTrackEventRequest.AdTrackEvent("rewarded_video",
                        event, adUnitId, null, null, event, null, deviceName, "Android", countryCode);
        trackAdEventInternal(trackEvent);
    }

    /**
     * Attempt events are dropped before storage unless configuration enables attempt tracking.
     * Every other event is stored first, and the returned count decides whether to send.
     */
    private void trackAdEventInternal(final AdsTrackEventRequest.AdTrackEvent trackEvent) {
        if (trackEvent.getEventType().equalsIgnoreCase("attempt") &&
                !AppConfiguration.instance().shouldTrackAdAttempts()) {
            Logger.d(TAG, "Ad event not tracked " + trackEvent.getEventType());
            return;
        }

        final int eventsCount = localStorage.addAdTrackEvent(trackEvent);

        final AdsPackTrackConfig config = AppConfiguration.instance().getAdsStatisticPackConfig();
        final boolean packSendingEnabled = config.isPackSendEnabled;
        final int packSizeFromConfig = config.packSize;

        final String jobTag = "AdTrackingJob";
        Logger.d(jobTag, "Pack sending enabled: " + packSendingEnabled);
        Logger.d(jobTag, "Pack size in config: " + packSizeFromConfig + ", actual pack size: " + eventsCount);

        // In pack mode with pack_size 10, stored events one to nine just accumulate, and the tenth
        // sends everything stored and then empties storage. A pack size of zero or less sends on
        // every event.
        if (packSendingEnabled) {
            if (eventsCount >= packSizeFromConfig) {
                final String jsonArray = getEventsArrayToSend();
                Logger.d(jobTag, "Sending ad events: " + jsonArray);
                new AdsTrackEventRequest(jsonArray, new TrackEventRequestCallback()).execute();
                // Storage is cleared right after the request is started rather than in the
                // callback, so stored events are removed whatever the request's outcome.
                clearTrackEvents();
            }
        } else {
            // Without packs, one job per tag is kept: a new one is scheduled only when no
            // AdTrackingJob is running.
            if (jobManager.isJobRunning("AdTrackingJob")) {
                Logger.d(jobTag, "Job scheduled. Nothing to do");
            } else {
                scheduleTrack();
            }
        }
    }

    private void scheduleTrack() {
        // Configuration gives minutes and the job manager takes seconds, so 15 minutes becomes
        // 900.
        final int intervalSeconds =
                AppConfiguration.instance().getAdsStatisticsReportIntervalMinutes() * 60;
        jobManager.scheduleAdTracking(intervalSeconds);
        Logger.d("AdTrackingJob", "job scheduled");
    }

    private String getEventsArrayToSend() {
        // The brackets turn the stored event text into a JSON array string, which is passed to
        // AdsTrackEventRequest.
        return "[" + localStorage.getAdTrackEvents() + "]";
    }

    /**
     * This is public, so callers outside the pack path can also empty the stored events.
     */
    public void clearTrackEvents() {
        localStorage.clearTrackEvents();
    }

    private boolean shouldReportStatistics() {
        return AppConfiguration.instance().shouldReportAdsStatistics();
    }

    private static String getCreativeIdFromResponse(AdResponse adResponse) {
        List<String> impressionsTrackers = adResponse.getImpressionTrackingUrls();
        String creativeId = "";
        // Only the first impression tracker is inspected. An empty list or an empty first URL
        // leaves the id as the empty string.
        if (!impressionsTrackers.isEmpty() && !TextUtils.isEmpty(impressionsTrackers.get(0))) {
            Uri uri = Uri.parse(impressionsTrackers.get(0));
            creativeId = uri.getQueryParameter("cid");
        }
        return creativeId;
    }
    
    /**
     * Logs completion on every response, and reports failures to Crashlytics as an
     * IllegalStateException carrying the error id. Events are not restored on failure.
     */
    private class TrackEventRequestCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            Logger.d("AdTrackingJob", "ad events sent");
            if (response.error != null) {
                crashlytics.logException(
                        new IllegalStateException("Error on sending ads statistics: " + response.error.getErrorId()));
            }
        }
    }

    /**
     * Gson-mapped pack settings from remote configuration. enable_packs switches between pack
     * sending and the scheduled job, and pack_size sets the send threshold. The outer class reads
     * the private fields directly.
     */
    public static class AdsPackTrackConfig {
        @SerializedName("enable_packs")
        private boolean isPackSendEnabled;

        @SerializedName("pack_size")
        private int packSize;
    }
}
