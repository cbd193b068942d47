/*
 * Opens MaintenanceActivity whenever any broadcast reaches this receiver, without reading the
 * intent's contents.
 */
package com.evverel.features.maintenance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MaintenanceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentActivity = new Intent(context, MaintenanceActivity.class);
        // A receiver's context is not an Activity, so NEW_TASK is required; CLEAR_TOP closes
        // activities above an existing MaintenanceActivity.
        intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentActivity);
    }
}
