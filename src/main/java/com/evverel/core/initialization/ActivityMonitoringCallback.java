/*
 * Tracks whether the app is in the foreground from activity lifecycle events and tells registered
 * listeners of each change. A resume marks the app foreground and notifies listeners if it had
 * been in the background. A stop schedules a check 500 ms later that reports background only if no
 * activity has resumed since and the last one is still paused. Creating an activity also records a
 * page render and refreshes time strings for the stored user language.
 */
package com.evverel.core.initialization;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.LanguageUtils;
import com.evverel.util.datetime.TimeFormatter;
import com.evverel.util.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ActivityMonitoringCallback implements Application.ActivityLifecycleCallbacks {

    private boolean isPaused = true;
    private boolean isForeground = false;
    /**
     * Becomes true after the first move to foreground and is passed on as isAppReopen, so the
     * first foreground reports false and every later one reports true.
     */
    private boolean wasForeground = false;
    /**
     * Built with no looper, so the delayed check runs on the thread that built this object.
     */
    private Handler handler = new Handler();
    private Runnable activityStateChecker;
    /**
     * Copy-on-write lets listeners be added or removed during a dispatch loop without a concurrent
     * modification error.
     */
    private List<ForegroundBackgroundCallback> foregroundBackgroundCallbacks = new CopyOnWriteArrayList<>();
    private LocalStorage localStorage;

    public ActivityMonitoringCallback(LocalStorage localStorage) {
        this.localStorage = localStorage;
    }

    void addListener(ForegroundBackgroundCallback callback) {
        foregroundBackgroundCallbacks.add(callback);
    }

    public void removeListener(ForegroundBackgroundCallback callback) {
        foregroundBackgroundCallbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
        boolean wasBackground = !isForeground;
        isForeground = true;

        if (activityStateChecker != null) {
            // Cancels a pending background check, so switching between activities within 500 ms
            // never counts as leaving the app.
            handler.removeCallbacks(activityStateChecker);
        }

        if (wasBackground) {
            onBecameForeground(activity, wasForeground);
            wasForeground = true;
        }

        PageTracker.getInstance().onActivityPageResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activityStateChecker != null) {
            handler.removeCallbacks(activityStateChecker);
        }
        // Only the latest stop's check stays pending. For example, a stop at 0 ms followed by a
        // resume at 200 ms removes the check, while a stop with no resume reports background at
        // 500 ms.
        handler.postDelayed(activityStateChecker = new Runnable() {
            @Override
            public void run() {
                if (isForeground && isPaused) {
                    onBecameBackground();
                }
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        StatisticsManager.instance().addPageRender(activity.getClass().getSimpleName());
        TimeFormatter.updateStrings(LanguageUtils.instance()
                .setLocale(activity.getBaseContext(), localStorage.getUserLanguage())
                .getResources());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void onBecameForeground(Activity activity, boolean isAppReopen) {
        // Each listener's exception is logged and swallowed so the remaining listeners are still
        // notified.
        for (ForegroundBackgroundCallback callback : foregroundBackgroundCallbacks) {
            try {
                callback.onBecameForeground(isAppReopen);
            } catch (Exception exception) {
                Logger.e("AppLifecycle", "ForegroundBackgroundCallback threw exception!", exception);
            }
        }
    }

    private void onBecameBackground() {
        // Cleared before notifying, so the next resume counts as a return from the background.
        isForeground = false;
        for (ForegroundBackgroundCallback callback : foregroundBackgroundCallbacks) {
            try {
                callback.onBecameBackground();
            } catch (Exception exception) {
                Logger.e("AppLifecycle", "ForegroundBackgroundCallback threw exception!", exception);
            }
        }
    }
}
