/*
 * Gives every callback an empty body, so a subclass overrides only the events it needs and the
 * rest are ignored.
 */
package com.evverel.user;

public class SimpleFollowingBroadcastReceiver extends FollowingBroadcastReceiver {

    @Override
    public void onFriendAdded(String friendId) {
    }

    @Override
    public void onFriendRemoved(String friendId) {
    }

    @Override
    public void onFriendsAdded() {
    }

    @Override
    public void onUserBlocked(String userId) {
    }

    @Override
    public void onFavoriteChanged(String userId, boolean isFavorite) {
    }
}
