/*
 * Sends a split-group event built from a value formatted by app preferences. When the tracker
 * reports a send without error, it records in preferences that the value was sent.
 */
package com.evverel.core.stats;

import com.evverel.core.stats.bi.events.BIEventVkSplit;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.storage.prefs.AppPreferences;

public class VkSplitBITracker extends BaseBIEventTracker implements BaseBIEventTracker.BIEventListener {

    public VkSplitBITracker() {
        // Registers itself as the listener so that onSuccess runs after a successful send.
        setListener(this);
    }

    public void trackVkSplit() {
        trackBIEvent(new BIEventVkSplit(AppPreferences.instance().getFormattedVkSplitValue()));
    }

    @Override
    public void onSuccess() {
        AppPreferences.instance().markVkSplitAsSent();
    }
}
