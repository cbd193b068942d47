/*
 * Measures how long an interstitial ad request takes and reports it as a FlurryAgent event.
 * setEventName must be called first, because it records the start time and the request name. After
 * that, logSuccess or logFailure computes the elapsed whole seconds and files them into a
 * one-second range. It then adds the response type, sends the event and clears the state, so only
 * the first outcome after each setEventName is reported.
 */
package com.evverel.advertisements;

import android.os.SystemClock;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Logs the response time of an interstitial ad request together with the
 * type of response (ad provided or the MoPub error).
 */
public class InterstitialResponseTimeLogger {
    /**
     * Notified when the adapter serving the ad is determined.
     */
    public interface AdapterDeterminedListener {
        void onAdapterDetermined(String adapter);
    }

    /**
     * -1 after clear means nothing is being timed. Before any setEventName it is 0, and then only
     * the empty eventName blocks logging.
     */
    private long startTimeMillis;
    private String eventName = "";

    private void clear() {
        startTimeMillis = -1;
        eventName = "";
    }

    public String getEventName() {
        return "Interstitial_" + eventName + "_request";
    }

    public void logFailure(final MoPubErrorCode error) {
        if (startTimeMillis != -1 && !TextUtils.isEmpty(eventName)) {
            final Map<String, String> parameters = new TreeMap<>();
            // Integer division truncates, so 2,500 ms elapsed gives 2 and is reported as "[2-3)".
            final long durationSeconds = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000;
            parameters.put("time in seconds", String.format(Locale.getDefault(), "[%d-%d)",
                    durationSeconds, durationSeconds + 1));
            parameters.put("type of response", error.toString());
            FlurryAgent.logEvent(getEventName(), parameters);
            // Clearing makes any further log call a no-op until setEventName starts a new
            // measurement.
            clear();
        }
    }

    public void logSuccess() {
        if (startTimeMillis != -1 && !TextUtils.isEmpty(eventName)) {
            final Map<String, String> parameters = new TreeMap<>();
            final long durationSeconds = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000;
            parameters.put("time in seconds", String.format(Locale.getDefault(), "[%d-%d)",
                    durationSeconds, durationSeconds + 1));
            parameters.put("type of response", "ad provided");
            FlurryAgent.logEvent(getEventName(), parameters);
            clear();
        }
    }

    public void setEventName(final String eventName) {
        // elapsedRealtime is monotonic, so wall-clock changes during the request do not skew the
        // duration.
        this.startTimeMillis = SystemClock.elapsedRealtime();
        this.eventName = eventName;
    }
}
