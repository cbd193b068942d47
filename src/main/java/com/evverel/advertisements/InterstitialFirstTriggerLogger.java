/*
 * Logs to Flurry how long after the last reset the first interstitial trigger fired, grouped into
 * whole-second buckets, and remembers whether a trigger has been logged since then.
 */
package com.evverel.advertisements;

import com.flurry.android.FlurryAgent;

import java.util.Map;
import java.util.TreeMap;

public class InterstitialFirstTriggerLogger {

    private int count = 0;
    /**
     * Start of the timing window, set when the object is created and again by reset.
     */
    private long startMillis = System.currentTimeMillis();

    public void reset() {
        count = 0;
        startMillis = System.currentTimeMillis();
    }

    public void trackTrigger(String triggerName) {
        count++;

        Map<String, String> param = new TreeMap<>();

        // Integer division truncates, so 4999 ms gives 4 and lands in "[2-5)"; any delay of 30
        // seconds or more falls through to the last bucket.
        long delay = (System.currentTimeMillis() - startMillis) / 1000L;
        String delayTag;
        if (delay < 2L) {
            delayTag = "[0-2)";
        } else if (delay < 5L) {
            delayTag = "[2-5)";
        } else if (delay < 10L) {
            delayTag = "[5-10)";
        } else if (delay < 15L) {
            delayTag = "[10-15)";
        } else if (delay < 30L) {
            delayTag = "[15-30)";
        } else {
            delayTag = "31+";
        }
        param.put("time in seconds", delayTag);

        String triggerEvent = String.format("interstitial_first_trigger_delay(%s)", triggerName);
        FlurryAgent.logEvent(triggerEvent, param);
    }

    public boolean wasTracked() {
        return count > 0;
    }
}
