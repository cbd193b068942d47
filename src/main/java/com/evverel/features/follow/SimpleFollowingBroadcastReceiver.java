/*
 * Implements each of the five callbacks as a no-op, so a subclass overrides only the events it
 * needs and can still be registered through the inherited register and unregister.
 */
package com.evverel.features.follow;

import androidx.annotation.NonNull;

public class SimpleFollowingBroadcastReceiver
    extends FollowingBroadcastReceiver {

    @Override
    public void onFriendsAdded() {
        // empty
    }

    @Override
    public void onFriendAdded(@NonNull final String userId) {
        // empty
    }

    @Override
    public void onFriendRemoved(@NonNull final String userId) {
        // empty
    }

    @Override
    public void onUserBlocked(@NonNull final String userId) {
        // empty
    }

    @Override
    public void onFavoriteChanged(@NonNull final String userId,
                                  final boolean isFavorite) {
        // empty
    }
}
