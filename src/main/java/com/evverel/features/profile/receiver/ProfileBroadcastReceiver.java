/*
 * Relays in-process profile events through LocalBroadcastManager. The static notify methods send
 * an intent with one of two actions, and a registered subclass receives it in onReceive. A
 * profile-changed event first invalidates a request cache, then calls onProfileChanged. That cache
 * is keyed by the user id extra when one is present, or by the logged-in user otherwise. A blocked
 * event passes its user id extra to onProfileBlocked. A receiver gets events only between register
 * and unregister.
 */
package com.evverel.features.profile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.network.request.answer.FetchAnswerItemsRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class ProfileBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_PROFILE_CHANGED = "profileChanged";
    private static final String ACTION_PROFILE_BLOCKED = "profileBlocked";

    private static final String EXTRA_USER_ID = "userId";

    /**
     * Storage is injected lazily and read only when a profile-changed intent carries no user id.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case ACTION_PROFILE_CHANGED:
                if (intent.hasExtra(EXTRA_USER_ID)) {
                    String userId = intent.getStringExtra(EXTRA_USER_ID);
                    FetchUserDetailsRequest.invalidateCache(userId);
                } else {
                    // notifyProfileChanged never adds a user id extra, so intents it sends always
                    // take this branch and invalidate the logged-in user's answer items.
                    FetchAnswerItemsRequest.invalidateCache(localStorageLazy.getValue().getLoggedInUserId());
                }
                // Called after the invalidation, so subclasses react only once the cache entry has
                // already been dropped.
                onProfileChanged();
                break;
            case ACTION_PROFILE_BLOCKED:
                onProfileBlocked(intent.getStringExtra(EXTRA_USER_ID));
                break;
        }
    }

    public abstract void onProfileChanged();

    public abstract void onProfileBlocked(@NonNull String userId);

    public void register(@NonNull Context context) {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_PROFILE_CHANGED);
        intentFilter.addAction(ACTION_PROFILE_BLOCKED);

        // Registers with the local manager, so only broadcasts sent through LocalBroadcastManager
        // in this process reach the receiver, and the filter admits just the two actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    public void unregister(@NonNull Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public static void notifyProfileChanged(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PROFILE_CHANGED);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyProfileBlocked(@NonNull Context context, @NonNull String userId) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PROFILE_BLOCKED);
        intent.putExtra(EXTRA_USER_ID, userId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
