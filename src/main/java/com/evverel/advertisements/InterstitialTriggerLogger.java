/*
 * Sends FlurryAgent events recording whether an interstitial display attempt happened, tagged with
 * the caller's trigger type. Failed attempts use a separate event name. They also carry a reason
 * whose message string, not the enum constant name, is what gets logged.
 */
package com.evverel.advertisements;

import com.flurry.android.FlurryAgent;

import java.util.Map;
import java.util.TreeMap;

public class InterstitialTriggerLogger {
    public enum Reason {
        NOT_READY("not ready"),
        KEYBOARD_OPEN("keyboard open"),
        CAPPING_ENABLED("capping enabled");

        private final String message;

        Reason(final String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * A null reason throws on getMessage before any event is sent.
     */
    public void logInterstitialNotShown(final String triggerType, final Reason reason) {
        final Map<String, String> parameters = new TreeMap<>();
        parameters.put("trigger type", triggerType);
        parameters.put("failure reason", reason.getMessage());
        FlurryAgent.logEvent("interstitial_attempt_showed_false", parameters);
    }

    public void logInterstitialShown(final String triggerType) {
        final Map<String, String> parameters = new TreeMap<>();
        parameters.put("trigger type", triggerType);
        FlurryAgent.logEvent("interstitial_attempt_showed_successful", parameters);
    }
}
