/*
 * Hooks every activity's lifecycle for analytics and locale. On creation it records a page render
 * under the activity's simple class name and applies the app locale. On start it pushes a GTM
 * screen-load event and starts Quantcast and Flurry sessions, on resume it applies the locale
 * again, and on stop it ends both sessions, so sessions are opened and closed in pairs per
 * activity start and stop.
 */
package com.evverel.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evverel.R;
import com.evverel.activity.MainActivity;
import com.evverel.activity.UserProfileActivity;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.LanguageUtils;
import com.flurry.android.FlurryAgent;
import com.quantcast.measurement.service.QuantcastClient;

class ActivityMonitoringCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        StatisticsManager.INSTANCE.addPageRender(activity.getClass().getSimpleName());
        LanguageUtils.INSTANCE.updateLocale(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logActivityStartupToGTM(activity);
        enableQuantcast(activity, true);
        enableFlurry(activity, true);
    }

    private void logActivityStartupToGTM(Activity activity) {
        // MainActivity and UserProfileActivity are left out of this automatic screen-load event.
        if (!(activity instanceof MainActivity) && !(activity instanceof UserProfileActivity)) {
            GtmPushHelper gtmPushHelper = new GtmPushHelper(activity);
            gtmPushHelper.pushEvent(new ScreenLoadEvent(activity));
        }
    }

    /**
     * Flurry's own logging and crash capture are switched off before each session starts, and the
     * session is keyed by the flurryKey string resource.
     */
    private void enableFlurry(Activity activity, boolean enable) {
        if (enable) {
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.setCaptureUncaughtExceptions(false);
            FlurryAgent.onStartSession(activity, activity.getString(R.string.flurryKey));
        } else {
            FlurryAgent.onEndSession(activity);
        }
    }

    /**
     * Starts Quantcast with the app key and the user's creation hash from preferences; the disable
     * branch stops the current activity session.
     */
    private void enableQuantcast(Activity activity, boolean enable) {
        if (enable) {
            QuantcastClient.activityStart(activity,
                activity.getString(R.string.quantcastKey),
                AppPreferences.INSTANCE.getUserCreatedAtHash(),
                null);
        } else {
            QuantcastClient.activityStop();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LanguageUtils.INSTANCE.updateLocale(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Sessions are closed in the reverse of the order they were started.
        enableFlurry(activity, false);
        enableQuantcast(activity, false);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
