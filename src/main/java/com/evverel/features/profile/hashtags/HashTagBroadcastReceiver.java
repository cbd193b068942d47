/*
 * Relays hashtag additions and removals between parts of the app through in-process local
 * broadcasts. The static notify methods send an intent that carries the hashtag under
 * "extraHashTag" and then pass the same hashtag to the user manager. A subclass instance that has
 * called register receives these intents in onReceive, which dispatches them to hashTagAdded or
 * hashTagRemoved. Each register call should be paired with an unregister call on the same
 * instance.
 */
package com.evverel.features.profile.hashtags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.core.user.UserManager;
import com.evverel.util.log.Logger;

/**
 * Receiver of hashtag added and removed actions
 */
public abstract class HashTagBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents with any other action fall through the switch and are ignored.
        switch (intent.getAction()) {
            case "addHashTagAction":
                hashTagAdded(intent.getStringExtra("extraHashTag"));
                break;
            case "removeHashTagAction":
                hashTagRemoved(intent.getStringExtra("extraHashTag"));
                break;
        }

    }

    /**
     * Receives the hashtag text exactly as the sender passed it.
     */
    public abstract void hashTagAdded(String hashTag);

    public abstract void hashTagRemoved(String hashTag);

    public void register(final Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("addHashTagAction");
        filter.addAction("removeHashTagAction");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister(final Context context) {
        // Unregister errors are logged rather than rethrown, so callers can call this during
        // teardown without handling exceptions.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable t) {
            Logger.e(this.getClass().getSimpleName(), "Cannot unregister receiver", t);
        }
    }

    public static void notifyHashTagAdded(final Context context, final UserManager userManager, final String hashTag) {
        Intent intent = new Intent("addHashTagAction");
        intent.putExtra("extraHashTag", hashTag);
        // Local listeners are notified first, then the user manager records the hashtag.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        userManager.addHashTag(hashTag);
    }

    public static void notifyHashTagRemoved(final Context context, final UserManager userManager, final String hashTag) {
        Intent intent = new Intent("removeHashTagAction");
        intent.putExtra("extraHashTag", hashTag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        userManager.removeHashTag(hashTag);
    }
}
