/*
 * Carries hashtag add and remove events between app components through LocalBroadcastManager. The
 * static notify methods broadcast an intent holding the hashtag and then update UserManager to
 * match. Subclasses receive those intents in onReceive, which dispatches to hashTagAdded or
 * hashTagRemoved. An instance hears events only between register and unregister. Both of those use
 * the process-wide LocalBroadcastManager, so any Context of the app will do.
 */
package com.evverel.profile.hashtags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.user.UserManager;
import com.evverel.util.log.Logger;

public abstract class HashTagBroadcastReceiver extends BroadcastReceiver {

    private static final String ADD_HASH_TAG_ACTION = "addHashTagAction";
    private static final String REMOVE_HASH_TAG_ACTION = "removeHashTagAction";

    private static final String EXTRA_HASH_TAG = "extraHashTag";

    public abstract void hashTagAdded(String hashTag);

    public abstract void hashTagRemoved(String hashTag);

    public static void notifyHashTagAdded(
            final Context context,
            UserManager userManager,
            final String hashTag
    ) {
        final Intent addHashTagIntent = new Intent(ADD_HASH_TAG_ACTION);
        addHashTagIntent.putExtra(EXTRA_HASH_TAG, hashTag);
        // sendBroadcast only queues delivery on the main thread. Receivers therefore usually run
        // after userManager.addHashTag below has returned, not before it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(addHashTagIntent);
        userManager.addHashTag(hashTag);
    }

    public static void notifyHashTagRemoved(
            final Context context,
            UserManager userManager,
            final String hashTag
    ) {
        final Intent removeHashTagIntent = new Intent(REMOVE_HASH_TAG_ACTION);
        removeHashTagIntent.putExtra(EXTRA_HASH_TAG, hashTag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(removeHashTagIntent);
        userManager.removeHashTag(hashTag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Only the two actions that register adds are handled, and anything else is ignored. The
        // hashtag passed on is null if the intent carries no such extra.
        switch (action) {
            case ADD_HASH_TAG_ACTION:
                hashTagAdded(intent.getStringExtra(EXTRA_HASH_TAG));
                break;
            case REMOVE_HASH_TAG_ACTION:
                hashTagRemoved(intent.getStringExtra(EXTRA_HASH_TAG));
                break;
        }
    }

    public void register(Context context) {
        // The filter lists exactly the two actions that onReceive dispatches.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ADD_HASH_TAG_ACTION);
        intentFilter.addAction(REMOVE_HASH_TAG_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    public void unregister(final Context context) {
        // Any Throwable is logged rather than rethrown, so teardown code that calls this goes on
        // even if unregistering fails.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable t) {
            Logger.e(this.getClass().getSimpleName(), "Cannot unregister receiver", t);
        }
    }

}
