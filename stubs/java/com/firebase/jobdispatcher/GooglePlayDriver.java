// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry does not serve.
// Google Play services' scheduler is not on this host: the driver is never available.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {

    public GooglePlayDriver(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int schedule(Job job) {
        return FirebaseJobDispatcher.SCHEDULE_RESULT_NO_DRIVER_AVAILABLE;
    }
}
