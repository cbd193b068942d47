/*
 * Keeps one MoPub interstitial as a shared singleton tied to an activity. It loads ads when
 * settings allow, retries failed loads on the main looper after a delay, and shows an ad when a
 * feature trigger fires and every gate passes. Each trigger method bumps a static counter or list
 * position and compares it with a configured modulus or scroll distance, and showing an ad resets
 * all of them. MoPub callbacks track loads, clicks and impressions and reload after dismissal. The
 * static state is 1 after a load is requested, 2 while an ad is shown, and 0 after dismissal or
 * destroy.
 */
package com.evverel.advertisements;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeStartListener;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.stats.PageTracker;
import com.evverel.statistics.AFTracking;
import com.evverel.util.AppPreferences;
import com.evverel.util.log.Logger;
import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.CustomMoPubInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import permissions.dispatcher.PermissionUtils;

public class InterstitialAdConfiguration implements
                                        InterstitialResponseTimeLogger.AdapterDeterminedListener,
                                        AdsFreeModeStartListener,
                                        MoPubInterstitial.InterstitialAdListener {

    /**
     * Shared by all instances; showAd feeds it only until it has tracked once, and the static
     * reset restarts it.
     */
    static InterstitialFirstTriggerLogger interstitialFirstTriggerLogger =
            new InterstitialFirstTriggerLogger();
    /**
     * The trigger counters are static, so they survive when getInstance replaces the instance for
     * a new activity; resetTriggers zeroes them after each shown ad.
     */
    private static int profilesInterstitialCounter;
    private static int photoPollInterstitialCounter;
    private static int wallInterstitialCounter;
    private static int leaveProfileInterstitialCounter;
    private static int leaveInboxCounter;
    private static int shoutoutSentCounter;
    private static InterstitialAdConfiguration interstitialAdConfiguration;
    /**
     * Retries are posted to the main looper; destroy and pause remove any pending one.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private final Runnable retryRunnable = new LoadRunnable();
    private final Retry retry = new Retry();
    private final ConnectivityManager connectivityManager;
    private final AppConfiguration appConfiguration;
    private final AppPreferences appPreferences;
    private InterstitialResponseTimeLogger timeLogger = new InterstitialResponseTimeLogger();
    private InterstitialTriggerLogger triggerLogger = new InterstitialTriggerLogger();
    private MoPubInterstitial moPubInterstitial;
    /**
     * Static flag checked by canShowAd, showInterstitial and the failure retry; pause and destroy
     * clear it, and loadAd and resume set it.
     */
    private static boolean shouldShowInterstitial = true;
    /**
     * getInstance swaps the instance for another activity only when this is 0, so an instance that
     * is loading or showing is not destroyed.
     */
    private static int state = 0;
    private static final String TAG = InterstitialAdConfiguration.class.getSimpleName();
    /**
     * Set once an ad is shown and never cleared here, which turns off the first-poll case in
     * shouldShowInterstitialForPhotoPoll.
     */
    private static boolean wasInterstitialShown = false;

    /**
     * Trigger of the last shown ad, reported when that ad is clicked.
     */
    private static String currentTriggerName;

    /**
     * Per list name, initialPosition is where the scroll distance is measured from, and
     * currentPosition is the furthest position reported.
     */
    private static Map<String, ListPositionInfoContainer> listPositionsMap = new HashMap<>();

    private static final class ListPositionInfoContainer {
        private int initialPosition;
        private int currentPosition;

        ListPositionInfoContainer(int iPosition, int cPosition) {
            initialPosition = iPosition;
            currentPosition = cPosition;
        }

        int getCurrentPosition() {
            return currentPosition;
        }

        int getInitialPosition() {
            return initialPosition;
        }

        void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        void setInitialPosition(int initialPosition) {
            this.initialPosition = initialPosition;
        }
    }

    /**
     * Builds the interstitial for the activity, taking the ad unit from the ad source chosen in
     * settings, and uses the shared configuration and preferences.
     */
    private InterstitialAdConfiguration(Activity activity) {
        this(new CustomMoPubInterstitial(activity,
                        InterstitialAdIdUtil.getAdsId(activity.getResources().getStringArray(
                                R.array.settings_interstitial_ad_sources))),
                        (ConnectivityManager) activity.getApplication()
                                .getSystemService(Context.CONNECTIVITY_SERVICE),
                        AppConfiguration.instance(),
                        AppPreferences.instance());
    }

    /**
     * Dependencies are passed in so another interstitial and other settings can be supplied; the
     * instance registers itself as the listener and applies the stored keywords before any load.
     */
    InterstitialAdConfiguration(MoPubInterstitial moPubInterstitial,
                                        ConnectivityManager connectivityManager,
                                        AppConfiguration appConfiguration,
                                        AppPreferences appPreferences) {
                this.connectivityManager = connectivityManager;
                this.appConfiguration = appConfiguration;
                this.appPreferences = appPreferences;
                moPubInterstitial.setInterstitialAdListener(this);
                moPubInterstitial.setUserDataKeywords(appPreferences.getAdParametersKeywords());
                this.moPubInterstitial = moPubInterstitial;
            }

            /**
             * Gate for showing: the loading gates of interstitialsEnabled, plus no trigger
             * disabling in effect, the post-interstitial silent period having passed, and the
             * shared show flag being set.
             */
            private boolean canShowAd() {
                return appConfiguration.shouldShowInterstitialAds() &&
                        appPreferences.isUserLoggedIn() &&
                        !appConfiguration.isTriggerCurrentlyDisabled() &&
                        !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.INTERSTITIAL) &&
                        appPreferences.isAfterInterstitialSilentPeriod() &&
                        !appPreferences.isAdsFreeModeActive() &&
                        !shouldDisableOnMobileNetwork() &&
                        appPreferences.getDeviceYearClass() >= appConfiguration.getInterstitialMinDeviceYearClass() &&
                        shouldShowInterstitial;
            }

            /**
             * Destroys the singleton only when it wraps this activity; the static reference is
             * left in place.
             */
            public static synchronized void destroyFor(Activity activity) {
                if (interstitialAdConfiguration != null
                        && activity != null
                        && interstitialAdConfiguration.isUsing(activity)) {
                    interstitialAdConfiguration.destroy();
                }
            }

            private void fillInKeywords() {
                // The one-element array lets the anonymous callbacks below append to the same
                // string.
                final String[] keywords = {""};
                AgeGenderUtil.fillInAgeWith(new AgeGenderUtil.FillInAgeAction() {
                    @Override
                    public void applyAge(int age) {
                        // Age is added only when it is positive.
                        keywords[0] = keywords[0] + (age > 0 ? String.format(Locale.ENGLISH, "%s%d", "m_age:", age) : "");
                    }
                });

                AgeGenderUtil.fillInGenderWith("m", "f", new AgeGenderUtil.FillInGenderAction<String>() {
                    @Override
                    public void applyGender(String gender) {
                        // A comma goes before the gender only when age text came first, so age 25
                        // and gender "m" give "m_age:25,m_gender:m", and no age gives
                        // "m_gender:m".
                        if (!TextUtils.isEmpty(keywords[0])) {
                            keywords[0] = keywords[0] + ",";
                        }
                        keywords[0] = keywords[0] + String.format(Locale.ENGLISH, "%s%s", "m_gender:", gender);
                    }
                });
                // Replaces the keywords set in the constructor with whatever the callbacks have
                // built so far.
                moPubInterstitial.setUserDataKeywords(keywords[0]);
            }

            /**
             * Creates the singleton on first use; for another activity it destroys and rebuilds it
             * only when state is 0, and otherwise it returns the instance tied to the earlier
             * activity.
             */
            public static synchronized InterstitialAdConfiguration getInstance(Activity activity) {
                if (interstitialAdConfiguration == null) {
                    interstitialAdConfiguration = new InterstitialAdConfiguration(activity);
                } else if (state == 0 && !interstitialAdConfiguration.isUsing(activity)) {
                    interstitialAdConfiguration.destroy();
                    interstitialAdConfiguration = new InterstitialAdConfiguration(activity);
                }
                return interstitialAdConfiguration;
            }

            /**
             * Gates for loading. Unlike canShowAd, it ignores trigger disabling, the silent period
             * and the show flag; loadAd checks trigger disabling itself.
             */
            private boolean interstitialsEnabled() {
                return appConfiguration.shouldShowInterstitialAds() &&
                        appPreferences.isUserLoggedIn() &&
                        !appPreferences.isAdsFreeModeActive() &&
                        !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.INTERSTITIAL) &&
                        !shouldDisableOnMobileNetwork() &&
                        appPreferences.getDeviceYearClass() >= appConfiguration.getInterstitialMinDeviceYearClass();
            }

            /**
             * The given activity must be non-null because equals is called on it; destroyFor
             * checks this first.
             */
            private boolean isUsing(Activity activity) {
                return moPubInterstitial != null
                        && activity.equals(moPubInterstitial.getActivity());
            }

            private void logInterstitialClick() {
                Map<String, String> parameters = new TreeMap<>();
                parameters.put("trigger type", currentTriggerName);
                FlurryAgent.logEvent("Interstitial clicked", parameters);
            }

            /**
             * Restarts the first-trigger timer and its tracked flag, leaving the trigger counters
             * untouched.
             */
            public static void reset() {
                interstitialFirstTriggerLogger.reset();
            }

            private void resetTriggers() {
                photoPollInterstitialCounter = 0;
                profilesInterstitialCounter = 0;
                wallInterstitialCounter = 0;
                leaveProfileInterstitialCounter = 0;
                leaveInboxCounter = 0;
                shoutoutSentCounter = 0;
                // Moves each list's start up to its furthest position, so scroll distance counts
                // again from the point where the ad was shown.
                for(String key: listPositionsMap.keySet()) {
                    ListPositionInfoContainer container = listPositionsMap.get(key);
                    if (container.getCurrentPosition() > container.getInitialPosition()) {
                        container.setInitialPosition(container.getCurrentPosition());
                    }
                }
            }

            /**
             * With a scroll count of 15, an initial position of 0 and a current position of 15
             * give 15 ≥ 15, so the trigger fires.
             */
            private boolean shouldShowInterstitialForList(ListPositionInfoContainer container) {
                return appConfiguration.is15thScrolledPostTriggerEnabled() &&
                        container.getCurrentPosition() - container.getInitialPosition() >=
                        appConfiguration.getInterstitialScrollCount();
            }

            /**
             * With a modulus of 4, counts 4, 8 and 12 trigger; before any ad has been shown, count
             * 1 also triggers.
             */
            private boolean shouldShowInterstitialForPhotoPoll() {
                // Both the first-poll branch and the modulus branch require the trigger flag.
                return appConfiguration.isPhotoPollNotificationTriggerEnabled() &&
                        ((!wasInterstitialShown &&
                        photoPollInterstitialCounter == 1)
                        || photoPollInterstitialCounter %
                        appConfiguration.getInterstitialPhotoPollsModulus() == 0);
            }

            /**
             * With a modulus of 3, the 3rd, 6th and 9th profile views since the last shown ad
             * trigger.
             */
            private boolean shouldShowInterstitialForProfile() {
                return appConfiguration.isUserProfileTriggerEnabled() &&
                        profilesInterstitialCounter % appConfiguration.getInterstitialProfileModulus() == 0;
            }

            /**
             * Also requires fine location permission for the activity's application, and reads
             * configuration through the singleton rather than the injected field.
             */
            private boolean shouldShowInterstitialForShoutout() {
                return AppConfiguration.instance().isShoutoutTriggerEnabled() &&
                        PermissionUtils.hasSelfPermissions(moPubInterstitial.getActivity()
                                .getApplication(), permission.ACCESS_FINE_LOCATION) &&
                        (shoutoutSentCounter % AppConfiguration.instance()
                                .getShoutoutTriggerModulo() == 0);
            }

            private boolean shouldShowInterstitialForWall() {
                return appConfiguration.shouldShowInterstitialForWall() &&
                        wallInterstitialCounter % appConfiguration.getWallOpenModulo() == 0;
            }

            private boolean shouldShowInterstitialWhenLeavingInbox() {
                return AppConfiguration.instance().isLeaveInboxTriggerEnabled() &&
                        leaveInboxCounter % AppConfiguration.instance()
                        .getLeaveInboxTriggerModulo() == 0;
            }

            private boolean shouldShowInterstitialWhenLeavingProfile() {
                return AppConfiguration.instance().isLeavingProfileTriggerEnabled() &&
                        leaveProfileInterstitialCounter % AppConfiguration.instance()
                        .getLeaveProfileModulo() == 0;
            }

            /**
             * Shows only when the flag is set, the ad is loaded and canShowAd passes. Otherwise it
             * logs a reason only for trigger disabling or an unloaded ad, and other failed gates
             * pass without a log.
             */
            private void showInterstitial(MoPubInterstitial moPubInterstitial,
                                          String triggerName) {
                if (shouldShowInterstitial && moPubInterstitial.isReady() && canShowAd() &&
                        !appConfiguration.isTriggerCurrentlyDisabled()) {
                    // Marks the ad as showing so getInstance keeps this instance while the ad is
                    // on screen.
                    state = 2;
                    wasInterstitialShown = true;
                    resetTriggers();
                    currentTriggerName = triggerName;
                    moPubInterstitial.show();
                    triggerLogger.logInterstitialShown(triggerName);
                    Logger.d(TAG, "Showing interstitial. Trigger: " + triggerName);

                    // Stores the earliest next show time; for example, a duration of 60000 ms puts
                    // it one minute after this show.
                    if (appConfiguration.isInterstitialCappingEnabled()) {
                        appPreferences.setNextIntShowTime(new Date().getTime() + appConfiguration.getTriggerDisableDurationMillis());
                    }

                    PageTracker.getInstance().onPageAppeared("Interstitial");
                } else if (appConfiguration.isTriggerCurrentlyDisabled()) {
                    triggerLogger.logInterstitialNotShown(triggerName,
                            InterstitialTriggerLogger.Reason.CAPPING_ENABLED);
                    Logger.d(TAG,
                            "Not showing interstitial. Triggers disabled. Trigger: " + triggerName);
                } else if (!moPubInterstitial.isReady()) {
                    triggerLogger.logInterstitialNotShown(triggerName,
                            InterstitialTriggerLogger.Reason.NOT_READY);
                    Logger.d(TAG, "Not showing interstitial. Ad not ready. Trigger: " + triggerName);
                }
            }

            /**
             * Clearing the shared flag stops retries and shows until loadAd or resume sets it
             * again; the pending retry is removed so it cannot load on the destroyed interstitial.
             */
            public void destroy() {
                shouldShowInterstitial = false;
                state = 0;
                retryHandler.removeCallbacks(retryRunnable);
                moPubInterstitial.destroy();
            }

            public void loadAd() {
                // Does nothing while a gate fails, leaving the show flag and the state unchanged.
                if (!interstitialsEnabled() || appConfiguration.isTriggerCurrentlyDisabled()) return;
                shouldShowInterstitial = true;
                // An ad that is already loaded is kept rather than reloaded, and keywords are
                // refreshed just before each load.
                if (!moPubInterstitial.isReady()) {
                    fillInKeywords();
                    moPubInterstitial.load();
                    state = 1;
                }
            }

            @Override
            public void onAdapterDetermined(String eventName) {
                timeLogger.setEventName(eventName);
            }

            @Override
            public void onAdsFreeModeStarted() {
                // Tears down the interstitial of the activity this instance currently uses.
                destroyFor(moPubInterstitial.getActivity());
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                if (interstitial instanceof CustomMoPubInterstitial) {
                    AdTracker.instance()
                            .trackInterstitialAdClick(
                                    ((CustomMoPubInterstitial) interstitial).getAdResponse());
                }
                Logger.d(TAG, "Interstitial clicked");
                logInterstitialClick();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                // Returns to idle so getInstance may swap activities, then preloads the next ad
                // before the promo dialog is requested.
                state = 0;
                Logger.d(TAG, "Interstitial dismissed");
                loadAd();
                EvverelApplication.getApplicationComponent()
                        .interstitialPromoDialogManager()
                        .showInterstitialPromo();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial,
                                             MoPubErrorCode moPubErrorCode) {
                Logger.d(TAG, moPubErrorCode.toString());
                timeLogger.logFailure(moPubErrorCode);
                // Retries only while shows are allowed and the load gates pass; removing the old
                // callback first keeps at most one retry pending, delayed by the value Retry gives
                // after recording the failure.
                if (shouldShowInterstitial && interstitialsEnabled()) {
                    retry.recordFailure();
                    retryHandler.removeCallbacks(retryRunnable);
                    retryHandler.postDelayed(retryRunnable, retry.getNextRetryDelay());
                }
                Logger.d(TAG, "Interstitial load error: " + moPubErrorCode.toString());
            }

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if (interstitial instanceof CustomMoPubInterstitial) {
                    AdTracker.instance()
                            .trackInterstitialAdLoad(
                                    ((CustomMoPubInterstitial) interstitial).getAdResponse());
                }
                // A successful load is recorded with Retry, which supplies the delays used after
                // failures.
                retry.recordSuccess();
                timeLogger.logSuccess();
                Logger.d(TAG, "Interstitial loaded");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                if (interstitial instanceof CustomMoPubInterstitial) {
                    AdTracker.instance()
                            .trackInterstitialAdImpression(
                                    ((CustomMoPubInterstitial) interstitial).getAdResponse());
                }
            }

            /**
             * Blocks shows and cancels any pending retry; an ad that is already loaded stays
             * loaded for resume.
             */
            public void pause() {
                shouldShowInterstitial = false;
                retryHandler.removeCallbacks(retryRunnable);
            }

            public void resume() {
                shouldShowInterstitial = true;
                // Reloads only when no ad is loaded, and loadAd still applies its own gates.
                if (moPubInterstitial != null && !moPubInterstitial.isReady()) {
                    loadAd();
                }
            }

            /**
             * True only when the setting is on and the active network is connected and of mobile
             * type; with no active network it returns false.
             */
            boolean shouldDisableOnMobileNetwork() {
                if (appConfiguration.shouldDisableInterstitialsOnMobileNetwork()) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected() &&
                            networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * The first-trigger logger records the first trigger since its reset, whether or not
             * an ad was actually shown.
             */
            public void showAd(String triggerName) {
                showInterstitial(moPubInterstitial, triggerName);
                if(!interstitialFirstTriggerLogger.wasTracked()){
                    interstitialFirstTriggerLogger.trackTrigger(triggerName);
                }
            }

            public void showInterstitialForCreatedPhotoPoll() {
                if (appConfiguration.shouldShowInterstitialForCreatedPhotoPoll()) {
                    showAd("photoPollCreatedTrigger");
                }
            }

            public void showInterstitialForList(String listName, int position) {
                // The first report for a list measures from position 0, so a first position of 20
                // with a scroll count of 15 triggers at once.
                ListPositionInfoContainer container = listPositionsMap.get(listName);
                if(container == null) {
                    container = new ListPositionInfoContainer(0, position);
                    listPositionsMap.put(listName,container);
                } else {
                    // The current position only grows, so scrolling back does not shorten the
                    // distance.
                    if(position > container.getCurrentPosition()) {
                        container.setCurrentPosition(position);
                    }
                }
                if(shouldShowInterstitialForList(container)) {
                    // Restarts the distance from here; if the ad is actually shown, resetTriggers
                    // does the same for every list.
                    container.setInitialPosition(position);
                    showAd("each15thScrolledPostTrigger");
                    AFTracking.getInstance().trackInterstitialTrigger("each15thScrolledPostTrigger");
                }

            }

            public void showInterstitialForMediaPreview() {
                if (appConfiguration.isMediaPreviewTriggerEnabled()) {
                    showAd("mediaPreviewTrigger");
                }
            }

            public void showInterstitialForPhotoPoll() {
                // The counter is bumped before the check, so the first notification counts as 1.
                ++photoPollInterstitialCounter;
                if (shouldShowInterstitialForPhotoPoll()) {
                    showAd("photoPollNotificationTrigger");
                    AFTracking.getInstance().trackInterstitialTrigger("photoPollNotificationTrigger");
                }
            }

            public void showInterstitialForProfile() {
                ++profilesInterstitialCounter;
                if (shouldShowInterstitialForProfile()) {
                    showAd("thirdViewedUsersProfileTrigger");
                    AFTracking.getInstance().trackInterstitialTrigger("thirdViewedUsersProfileTrigger");
                }
            }

             public void showInterstitialForShoutout() {
                ++shoutoutSentCounter;
                if (shouldShowInterstitialForShoutout()) {
                    showAd("shoutoutTrigger");
                }
            }

            public void showInterstitialForWall() {
                ++wallInterstitialCounter;
                if (shouldShowInterstitialForWall()) {
                    showAd("wallOpenedTrigger");
                }
            }

            public void showInterstitialWhenLeavingInbox() {
                ++leaveInboxCounter;
                if (shouldShowInterstitialWhenLeavingInbox()) {
                    showAd("leaveInboxTrigger");
                }
            }

            public void showInterstitialWhenLeavingProfile() {
                ++leaveProfileInterstitialCounter;
                if (shouldShowInterstitialWhenLeavingProfile()) {
                    showAd("leaveSelfProfileTrigger");
                }
            }

            private class LoadRunnable implements Runnable {

                @Override
                public void run() {
                    // Runs on the main looper after the retry delay; destroy and pause remove it
                    // before it fires.
                    if (moPubInterstitial != null) {
                        loadAd();
                    }
                }
            }
        }
