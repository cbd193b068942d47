// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry does not serve.
// A service that runs the jobs a dispatcher hands it; the subclass says whether work goes on
// after onStartJob and reports its end through jobFinished.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
