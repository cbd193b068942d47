/*
 * Opens MaintenanceActivity on any broadcast it receives, whatever the action.
 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity, and CLEAR_TOP
 * drops any activities above an existing instance.
 */
package com.evverel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evverel.activity.MaintenanceActivity;

public class MaintenanceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, MaintenanceActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
}
