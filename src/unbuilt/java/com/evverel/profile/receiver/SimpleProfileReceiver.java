package com.evverel.profile.receiver;

/**
 * Subclass that only keeps the caches invalidated on profile changes.
 */
public class SimpleProfileReceiver extends ProfileBroadcastReceiver {
    @Override
    public void onProfileChanged() {
        // nothing to do here
    }

    @Override
    public void onProfileBlocked(String userId) {
        // nothing to do here
    }
}
