/*
 * Carries friend, favourite and block events through LocalBroadcastManager, so they stay inside
 * the app process. Static notify methods put an action constant and, for most events, a user id
 * extra into an Intent and broadcast it. A subclass instance calls register to listen for all five
 * actions, and onReceive sends each incoming action to the matching abstract callback. register
 * and unregister are meant to be called in pairs on the same receiver.
 */
package com.evverel.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.core.adapter.clickactions.FollowerItem;
import com.evverel.util.log.Logger;

public abstract class FollowingBroadcastReceiver extends BroadcastReceiver {

    /**
     * The name says "added", but this action carries both adding and removing a favourite, told
     * apart by the isFavorite extra.
     */
    private static final String EVENT_FAVORITE_ADDED = "favoriteAdded";
    private static final String EVENT_FRIEND_ADDED = "friendAdded";
    private static final String EVENT_FRIEND_REMOVED = "friendRemoved";
    private static final String EVENT_FRIENDS_ADDED = "friendsAdded";
    private static final String EVENT_USER_BLOCKED = "userBlocked";
    private static final String PARAM_USER_ID = "userId";
    private static final String PARAM_IS_FAVORITE = "isFavorite";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (EVENT_FAVORITE_ADDED.equals(action)) {
            onFavoriteChanged(
                    intent.getStringExtra(PARAM_USER_ID),
                    intent.getBooleanExtra(PARAM_IS_FAVORITE, false)
            );
        } else if (EVENT_FRIEND_ADDED.equals(action)) {
            // getStringExtra gives null when the id extra is missing, and that null reaches the
            // callback.
            onFriendAdded(intent.getStringExtra(PARAM_USER_ID));
        } else if (EVENT_FRIEND_REMOVED.equals(action)) {
            onFriendRemoved(intent.getStringExtra(PARAM_USER_ID));
        } else if (EVENT_FRIENDS_ADDED.equals(action)) {
            // This event carries no extra, so the callback takes no id.
            onFriendsAdded();
        } else if (EVENT_USER_BLOCKED.equals(action)) {
            // Actions not listed here are ignored.
            onUserBlocked(intent.getStringExtra(PARAM_USER_ID));
        }
    }

    public void register(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(EVENT_FRIEND_ADDED);
        filter.addAction(EVENT_FRIENDS_ADDED);
        filter.addAction(EVENT_FRIEND_REMOVED);
        filter.addAction(EVENT_USER_BLOCKED);
        filter.addAction(EVENT_FAVORITE_ADDED);

        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister(final Context context) {
        // Any failure while unregistering is logged and not thrown, so callers can unregister
        // during teardown without guarding.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (final Throwable e) {
            Logger.e(getClass().getSimpleName(), "Cannot unregister receiver", e);
        }
    }

    /**
     * This overload forwards the follower id of the item.
     */
    public static void notifyFriendAdded(final Context context, final FollowerItem user) {
        notifyFriendAdded(context, user.getFollowerId());
    }

    public static void notifyFriendAdded(final Context context, final String userId) {
        final Intent intent = new Intent(EVENT_FRIEND_ADDED);
        intent.putExtra(PARAM_USER_ID, userId);
        // LocalBroadcastManager queues the intent and runs receivers later on the main thread, so
        // they have not run when this method returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyFriendsAdded(final Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_FRIENDS_ADDED));
    }

    public static void notifyFriendRemoved(final Context context, final FollowerItem user) {
        notifyFriendRemoved(context, user.getFollowerId());
    }

    public static void notifyFriendRemoved(final Context context, final String userId) {
        final Intent intent = new Intent(EVENT_FRIEND_REMOVED);
        intent.putExtra(PARAM_USER_ID, userId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyUserBlocked(final Context context, final String userId) {
        final Intent intent = new Intent(EVENT_USER_BLOCKED);
        intent.putExtra(PARAM_USER_ID, userId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyFavoriteChanged(final Context context, final String userId, final boolean isFavorite) {
        final Intent intent = new Intent(EVENT_FAVORITE_ADDED);
        intent.putExtra(PARAM_USER_ID, userId);
        intent.putExtra(PARAM_IS_FAVORITE, isFavorite);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    abstract public void onFriendsAdded();

    abstract public void onFriendAdded(final String friendId);

    abstract public void onFriendRemoved(final String friendId);

    abstract public void onUserBlocked(final String userId);

    abstract public void onFavoriteChanged(final String userId, final boolean isFavorite);

}
