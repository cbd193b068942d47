/*
 * Lazily created singleton that drives periodic GPS tracking through AskJobManager, gated by the
 * AppConfiguration tracking flag. trackLocation runs one immediate TrackGpsLocationTask, while
 * startTrackLocationLooper schedules, restarts or cancels the repeating job. Whether the looper
 * runs is persisted in AppPreferences, but the scheduled job's id lives only in memory in jobId.
 */
package com.evverel.util.gps;

import android.content.Context;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.job.AskJobManager;
import com.evverel.storage.prefs.AppPreferences;
import com.evverel.util.log.Logger;

import org.koin.java.KoinJavaComponent;

import java.util.UUID;

public class GpsLocationManager {
    private static GpsLocationManager instance;
    private AskJobManager jobManager = KoinJavaComponent.get(AskJobManager.class);
    /**
     * Null until initTrackLocationLooper schedules a job in this instance.
     */
    private UUID jobId = null;

    public static GpsLocationManager instance() {
        if (instance == null) {
            instance = new GpsLocationManager();
        }
        return instance;
    }

    private GpsLocationManager() {
    }

    public void trackLocation(Context context) {
        Logger.d(TrackGpsLocationTask.LOG_TAG, "Try trackLocation");

        if (AppConfiguration.instance().isGpsLocationTrackingEnabled()) {
            initTrackLocationJob(context);
        }
    }

    private void initTrackLocationJob(Context context) {
        Logger.d(TrackGpsLocationTask.LOG_TAG, "init TrackLocation Single Job");
        new TrackGpsLocationTask(context, "single_track_location_job").execute();
    }

    public void startTrackLocationLooper() {
        Logger.d(TrackGpsLocationTask.LOG_TAG, "Try start TrackLocation Job Looper");

        if (AppConfiguration.instance().isGpsLocationTrackingEnabled()) {
            // A running job with changed interval settings is stopped first, which clears the
            // working flag so tryStartLooper below schedules it again with the new values.
            if (needRestartLooper()) {
                Logger.d(TrackGpsLocationTask.LOG_TAG, "needRestart TrackLocation Job Looper");
                stopTrackLocationLooper();
            }
            tryStartLooper();
        } else if (isLooperWorking() || !AppPreferences.instance().isGpsLocationLooperCorrectlyStopped()) {
            stopTrackLocationLooper();
        }
    }

    private boolean isLooperWorking() {
        return AppPreferences.instance().isGpsLocationLooperWork();
    }

    private boolean needRestartLooper() {
        return ((isLooperWorking() && (AppPreferences.instance().isGpsConfigurationChanged())));
    }

    private void tryStartLooper() {
        // Prevents scheduling a second job while the persisted flag says one is running.
        if (!isLooperWorking()) {
            Logger.d(TrackGpsLocationTask.LOG_TAG, "start TrackLocation Job Looper");
            initTrackLocationLooper();
            AppPreferences.instance().setGpsLocationLooperWork(true);
            AppPreferences.instance().updateGpsLocationIntervalConfiguration();
        }
    }

    private void initTrackLocationLooper() {
        Logger.d(TrackGpsLocationTask.LOG_TAG, "init TrackLocation Job Looper");

        // Config values are minutes; times 60 gives seconds, e.g. a start of 15 means a first run
        // after 900 seconds.
        final int delayBeforeFirstRun = AppConfiguration.instance().getGpsLocationRefreshingIntervalStart() * 60;
        final int refreshingInterval = AppConfiguration.instance().getGpsLocationRefreshingIntervalWindow() * 60;

        Logger.d(TrackGpsLocationTask.LOG_TAG, "delayBeforeFirstRun = " + delayBeforeFirstRun / 60 + " minutes");
        Logger.d(TrackGpsLocationTask.LOG_TAG, "refreshingInterval = " + refreshingInterval / 60 + " minutes");
        Logger.d(TrackGpsLocationTask.LOG_TAG, "schedule job");
        jobId = jobManager.scheduleGpsTracking(delayBeforeFirstRun, refreshingInterval);
    }

    /**
     * Public so callers can stop tracking directly; it resets the persisted flag that
     * tryStartLooper checks.
     */
    public void stopTrackLocationLooper() {
        Logger.d(TrackGpsLocationTask.LOG_TAG, "stop TrackLocation Job Looper");
        jobManager.cancelJob(jobId);
        AppPreferences.instance().setGpsLocationLooperWork(false);
    }
}
