/*
 * Receiver whose callbacks do nothing, so only the cache invalidation in onReceive takes effect.
 */
package com.evverel.features.profile.receiver;

import androidx.annotation.NonNull;

public class SimpleProfileReceiver extends ProfileBroadcastReceiver {
    @Override
    public void onProfileChanged() {

    }

    @Override
    public void onProfileBlocked(@NonNull String userId) {

    }
}
