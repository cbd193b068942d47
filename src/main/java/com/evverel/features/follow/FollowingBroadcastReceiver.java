/*
 * Passes follow-related events around the app through LocalBroadcastManager. The static notify
 * methods build an Intent carrying one of five action strings, plus a user id and a favorite flag
 * where relevant, and send it within the process. A subclass instance calls register to receive
 * all five actions, onReceive routes each action to its matching abstract callback, and unregister
 * removes the instance again. Senders and receivers are linked only by the shared action and extra
 * constants, so both sides must use these exact strings.
 */
package com.evverel.features.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.core.clickactions.FollowerItem;
import com.evverel.util.log.Logger;

public abstract class FollowingBroadcastReceiver
    extends BroadcastReceiver {

    public static final String ACTION_FRIENDS_ADDED = "friendsAdded";
    public static final String ACTION_FRIEND_ADDED = "friendAdded";
    public static final String ACTION_FRIEND_REMOVED = "friendRemoved";
    public static final String ACTION_USER_BLOCKED = "userBlocked";
    /**
     * Favorite additions and removals both use this one action; the direction travels in
     * EXTRA_IS_FAVORITE.
     */
    public static final String ACTION_FAVORITE_ADDED = "favoriteAdded";

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_IS_FAVORITE = "isFavorite";

    @Override
    public void onReceive(Context context,
                          Intent intent) {
        // The constant goes on the left of equals, so a null action does no harm; an unknown or
        // null action matches no branch and fires no callback.
        final String action = intent.getAction();
        if (ACTION_FAVORITE_ADDED.equals(action)) {
            // When EXTRA_IS_FAVORITE is absent, getBooleanExtra falls back to false, so the
            // callback reports a removal.
            onFavoriteChanged(intent.getStringExtra(EXTRA_USER_ID), intent.getBooleanExtra(EXTRA_IS_FAVORITE, false));
        } else if (ACTION_FRIEND_ADDED.equals(action)) {
            onFriendAdded(intent.getStringExtra(EXTRA_USER_ID));
        } else if (ACTION_FRIEND_REMOVED.equals(action)) {
            onFriendRemoved(intent.getStringExtra(EXTRA_USER_ID));
        } else if (ACTION_FRIENDS_ADDED.equals(action)) {
            // No extras are read for this action, so receivers must reload any list themselves.
            onFriendsAdded();
        } else if (ACTION_USER_BLOCKED.equals(action)) {
            onUserBlocked(intent.getStringExtra(EXTRA_USER_ID));
        }
    }

    /**
     * Subscribes to all five actions; pair each call with unregister on the same lifecycle so the
     * manager stops holding and calling this receiver.
     */
    public void register(@NonNull final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FRIEND_ADDED);
        filter.addAction(ACTION_FRIENDS_ADDED);
        filter.addAction(ACTION_FRIEND_REMOVED);
        filter.addAction(ACTION_USER_BLOCKED);
        filter.addAction(ACTION_FAVORITE_ADDED);
        LocalBroadcastManager
            .getInstance(context)
            .registerReceiver(this,
                              filter);
    }

    /**
     * Any Throwable from unregistering is logged and swallowed, so teardown code can call this
     * without guarding it.
     */
    public void unregister(@NonNull final Context context) {
        try {
            LocalBroadcastManager
                .getInstance(context)
                .unregisterReceiver(this);
        } catch (Throwable throwable) {
            Logger.e(getClass().getSimpleName(),
                     "Cannot unregister receiver",
                     throwable);
        }
    }

    public abstract void onFriendsAdded();

    /**
     * Delegates to the String overload using the item's follower id.
     */
    public static void notifyFriendAdded(@NonNull final Context context,
                                         @NonNull final FollowerItem user) {
        notifyFriendAdded(context, user.getFollowerId());
    }

    public static void notifyFriendAdded(@NonNull final Context context,
                                         @NonNull final String userId) {
        final Intent intent = new Intent(ACTION_FRIEND_ADDED);
        intent.putExtra(EXTRA_USER_ID,
                        userId);
        // LocalBroadcastManager.sendBroadcast queues delivery, and receivers run later on the main
        // thread rather than inside this call.
        LocalBroadcastManager
            .getInstance(context)
            .sendBroadcast(intent);
    }

    /**
     * Sends the action with no extras; onReceive calls onFriendsAdded without arguments.
     */
    public static void notifyFriendsAdded(@NonNull final Context context) {
        final Intent intent = new Intent(ACTION_FRIENDS_ADDED);
        LocalBroadcastManager
            .getInstance(context)
            .sendBroadcast(intent);
    }

    public static void notifyFriendRemoved(@NonNull final Context context,
                                           @NonNull final FollowerItem user) {
        notifyFriendRemoved(context, user.getFollowerId());
    }

    public static void notifyFriendRemoved(@NonNull final Context context,
                                           @NonNull final String userId) {
        final Intent intent = new Intent(ACTION_FRIEND_REMOVED);
        intent.putExtra(EXTRA_USER_ID,
                        userId);
        LocalBroadcastManager
            .getInstance(context)
            .sendBroadcast(intent);
    }

    public static void notifyUserBlocked(@NonNull final Context context,
                                         @NonNull final String userId) {
        final Intent intent = new Intent(ACTION_USER_BLOCKED);
        intent.putExtra(EXTRA_USER_ID,
                        userId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract void onFriendAdded(@NonNull String userId);

    public abstract void onFriendRemoved(@NonNull String userId);

    public abstract void onUserBlocked(@NonNull String userId);

    /**
     * Carries the new state, not a toggle: isFavorite true means the user is now a favorite.
     */
    public static void notifyFavoriteChanged(@NonNull final Context context,
                                             @NonNull final String userId,
                                             final boolean isFavorite) {
        final Intent intent = new Intent(ACTION_FAVORITE_ADDED);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_IS_FAVORITE, isFavorite);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract void onFavoriteChanged(@NonNull String userId,
                                           boolean isFavorite);
}
