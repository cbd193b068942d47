/*
 * Base receiver for in-process profile broadcasts sent through LocalBroadcastManager. The static
 * notify methods send them, register and unregister connect an instance, and onReceive clears
 * cached request data before calling the subclass hooks. A changed profile invalidates the
 * user-details cache for the user id in the intent, or, when no id is given, the answer-items
 * cache of the logged-in user. A blocked profile only forwards the user id to onProfileBlocked.
 */
package com.evverel.profile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.core.storage.LocalStorage;
import com.evverel.network.request.answer.FetchAnswerItemsRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class ProfileBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_PROFILE_CHANGED = "profileChanged";
    private static final String ACTION_PROFILE_BLOCKED = "profileBlocked";
    private static final String EXTRA_USER_ID = "userId";

    /**
     * Resolved through Koin on first use, which happens only when a change arrives without a user
     * id.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case ACTION_PROFILE_BLOCKED:
                String userId = intent.getStringExtra(EXTRA_USER_ID);
                onProfileBlocked(userId);
                break;
            case ACTION_PROFILE_CHANGED:
                // notifyProfileChanged puts no user id in its intent, so broadcasts sent through
                // it take the else branch.
                if (intent.hasExtra(EXTRA_USER_ID)) {
                    String changedUserId = intent.getStringExtra(EXTRA_USER_ID);
                    FetchUserDetailsRequest.invalidateCache(changedUserId);
                } else {
                    String ownUserId = localStorageLazy.getValue().getLoggedInUserId();
                    FetchAnswerItemsRequest.invalidateCache(ownUserId);
                }
                onProfileChanged();
                break;
        }
    }

    /**
     * One filter holds both actions, so a single registration delivers both kinds of broadcast to
     * this instance until unregister is called.
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PROFILE_CHANGED);
        intentFilter.addAction(ACTION_PROFILE_BLOCKED);
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public static void notifyProfileChanged(final Context context) {
        Intent intent = new Intent(ACTION_PROFILE_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyProfileBlocked(final Context context, final String userId) {
        Intent intent = new Intent(ACTION_PROFILE_BLOCKED);
        intent.putExtra(EXTRA_USER_ID, userId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract void onProfileChanged();

    public abstract void onProfileBlocked(String userId);
}
