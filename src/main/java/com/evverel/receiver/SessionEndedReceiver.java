/*
 * On a broadcast, logs the user out locally and opens EvverelActivity, but only when LocalStorage
 * reports a logged-in user. Because clearUp clears the stored authorization, repeat broadcasts
 * after the first do nothing. The cleanup runs before the toast and the activity launch.
 */
package com.evverel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.EvverelActivity;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.utils.PushHelper;

import org.koin.java.KoinJavaComponent;

public class SessionEndedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (KoinJavaComponent.<LocalStorage>get(LocalStorage.class).isUserLoggedIn()) {
            clearUp(context);
            Toast.makeText(context, R.string.errors_session_expired, Toast.LENGTH_SHORT).show();
            openLoginActivity(context);
        }
    }

    private void clearUp(Context context) {
        FacebookConnector.reset();
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).clearAuthorization();
        PushHelper.INSTANCE.unregister(context);
    }

    private void openLoginActivity(Context context) {
        Intent intent = new Intent(context, EvverelActivity.class);
        // NEW_TASK is required to start an activity from a receiver context that is not an
        // Activity. CLEAR_TOP drops any activities above an existing EvverelActivity, and
        // NO_HISTORY keeps it off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
