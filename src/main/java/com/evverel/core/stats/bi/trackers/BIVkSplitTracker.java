/*
 * Sends a split event with the stored group and, on success reported back through its own
 * listener, records the split as sent.
 */
package com.evverel.core.stats.bi.trackers;

import com.evverel.core.stats.bi.events.BIEventVkSplit;

public class BIVkSplitTracker extends BaseBIEventTracker implements BaseBIEventTracker.BIEventListener {

    public BIVkSplitTracker() {
        setListener(this);
    }

    public void trackVkSplit() {
        trackBIEvent(new BIEventVkSplit(localStorageLazy.getValue().getFormattedVkSplitValue()));
    }

    @Override
    public void onSuccess() {
        localStorageLazy.getValue().markVkSplitAsSent();
    }
}
