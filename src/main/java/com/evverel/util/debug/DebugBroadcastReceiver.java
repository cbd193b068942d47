/*
 * Handles two debug broadcasts. One deletes the Firebase Cloud Messaging token and asks for a new
 * one. The other turns logging on or off from a boolean extra. Any other action is ignored.
 */
package com.evverel.util.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evverel.util.log.Logger;
import com.google.firebase.messaging.FirebaseMessaging;

public class DebugBroadcastReceiver extends BroadcastReceiver {

  public static final String ACTION_LOG_CONFIGURATION = "com.evverel.ACTION_CHANGE_LOG_CONFIG";
  private static final String EXTRA_IS_LOG_ENABLED = "logEnabled";
  public static final String ACTION_REFRESH_FIREBASE_ID =
      "com.evverel.ACTION_REFRESH_FIREBASE_ID";

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (ACTION_REFRESH_FIREBASE_ID.equals(action)) {
      // Both calls return at once and the token work runs in the background; this code does not
      // wait for either result.
      FirebaseMessaging.getInstance().deleteToken();
      FirebaseMessaging.getInstance().getToken();
    } else if (ACTION_LOG_CONFIGURATION.equals(action)) {
      // A missing extra reads as false, which turns logging off.
      boolean logEnabled = intent.getBooleanExtra(EXTRA_IS_LOG_ENABLED, false);
      Logger.changeLogConfig(logEnabled);
    }
  }

}
