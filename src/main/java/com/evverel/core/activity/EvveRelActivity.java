/*
 * Base activity that the app's screens extend: it applies the stored user language and the app
 * theme before the screen's resources are used, records which notification or deep link opened the
 * screen, and holds shared helpers for toolbars, status bar colors and toasts. It subscribes to
 * EventBus only between onStart and onStop, so share, update, review, consent and subscription
 * events posted elsewhere are handled by every instance started at that moment. A volatile
 * canPerformTransaction flag, set true in onCreate and onResume and false in onPause, gates back
 * navigation and dialog display. After a successful question-composer result it picks a follow-up
 * dialog from the order kept in LocalStorage and runs it.
 */
package com.evverel.core.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.mrec.MrecDialog;
import com.evverel.advertisements.mrec.MrecDialogOpenAction;
import com.evverel.advertisements.mrec.MrecManager;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.broadcast.BroadcastReceiverManager;
import com.evverel.core.clickactions.Action;
import com.evverel.core.dialog.ApplicationUpdatePrompt;
import com.evverel.core.dialog.DialogManager;
import com.evverel.core.eventbus.events.RunSocialShareEvent;
import com.evverel.core.eventbus.events.ShowGDPRView;
import com.evverel.core.eventbus.events.ShowInAppReview;
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.core.eventbus.events.UpdateDialogEvent;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.features.firebase.inapp.FirebaseInAppManager;
import com.evverel.features.gdpr.GDPRManager;
import com.evverel.features.social.instagram.sharestories.question.QuestionSentDialogOpenAction;
import com.evverel.features.social.instagram.sharestories.question.ShareQuestionToInstagramDialogOpenAction;
import com.evverel.features.social.share.ShareItemType;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.features.vipprogress.dialog.VipProgressConfirmDialogOpenAction;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.vipprogress.VipProgressItem;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.notification.utils.PushNotificationManager;
import com.evverel.notification.utils.PushNotificationType;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.FacebookShareErrorParser;
import com.evverel.util.LanguageUtils;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.theme.ThemeUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.vk.api.sdk.VKApiCallback;

import java.util.Set;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import static org.koin.java.KoinJavaComponent.inject;

public abstract class EvveRelActivity extends AppCompatActivity {

    static {
        // Runs once, when the class is loaded and before any subclass instance exists, so vector
        // drawables from resources work in every screen built on this base.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Volatile, so a write made on the main thread by a lifecycle callback is visible to reads
     * from other threads, such as EventBus handlers that run on the posting thread.
     */
    private volatile boolean canPerformTransaction;
    /**
     * Null until the first Facebook share; each share replaces it, and onActivityResult forwards a
     * result only while it is non-null.
     */
    private CallbackManager fbCallbackManager;
    /**
     * Each Koin inject here returns a Lazy, so the dependency is resolved on the first getValue
     * and not while the field is initialized.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = inject(FirebaseStatisticManager.class);
    private Lazy<LocalNotificationManager> localNotificationManagerLazy = inject(LocalNotificationManager.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = inject(CrashlyticsHelper.class);
    private Lazy<ActionTrackerBI> actionTrackerBILazy = inject(ActionTrackerBI.class);
    private Lazy<GDPRManager> gdprManagerLazy = inject(GDPRManager.class);
    private Lazy<BaseBIEventTracker> biEventTrackerLazy = inject(BaseBIEventTracker.class);
    private Lazy<FirebaseInAppManager> firebaseInAppManagerLazy = inject(FirebaseInAppManager.class);

    protected Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = inject(AdsFreeModeHelper.class);

    /**
     * Protected so subclasses use the same holder; it is also read in attachBaseContext, which the
     * framework calls before onCreate.
     */
    protected Lazy<LocalStorage> localStorageLazy = inject(LocalStorage.class);
    protected Lazy<DialogManager> dialogManagerLazy = inject(DialogManager.class);
    protected Lazy<UserManager> userManagerLazy = inject(UserManager.class);
    protected Lazy<MrecManager> mrecManagerLazy = inject(MrecManager.class);

    /**
     * Registered in onResume and unregistered in onPause, so the maintenance broadcast is received
     * only while this screen is resumed.
     */
    BroadcastReceiverManager broadcastReceiverManager = new BroadcastReceiverManager(this);

    /**
     * Passed to LanguageUtils.setLocale and never reassigned in this class, so it is true on every
     * call from here.
     */
    private boolean reUseConfig = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context in one configured with the stored user language, so strings
        // and layouts resolved by this activity use that locale.
        super.attachBaseContext(LanguageUtils.instance().setLocale(newBase, localStorageLazy.getValue().getUserLanguage(), reUseConfig));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the whole base configuration into the override and then puts back only the
        // incoming uiMode, so a change such as night mode goes through while the locale set in
        // attachBaseContext is kept; a null override passes through unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Storage, response cache and theme are set before super.onCreate, because fragments
        // restored by super.onCreate may inflate views and read storage.
        localStorageLazy.getValue().initialize(getApplicationContext());
        ResponseCacheManager.instance().initialize(getApplicationContext());
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Covers the Intent that created the screen; later Intents delivered to an existing
        // instance go through onNewIntent.
        handleNotificationClick(getIntent());
        canPerformTransaction = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; events posted while the screen is stopped never
        // reach this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here because onPause clears it whenever the screen leaves the foreground.
        canPerformTransaction = true;
        broadcastReceiverManager.registerMaintenanceBroadcast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationClick(intent);
    }

    /**
     * Does nothing unless the notificationType extra exists. The deep link and notificationType
     * extras are removed once handled, so calling again with the same Intent object tracks nothing
     * a second time.
     */
    private void handleNotificationClick(Intent intent) {
        if (intent.hasExtra("notificationType")) {

            if (intent.hasExtra("deeplink")) {
                String deeplink = intent.getExtras().getString("deeplink");
                firebaseStatisticManagerLazy.getValue().trackDeepLinkParams(deeplink);
                PageTracker.getInstance().onAppOpenedWithReferrer(Uri.parse(deeplink));
                intent.removeExtra("deeplink");
            }

            // "local" dismisses local notifications and logs their code, "unfinished_answer" logs
            // a clicked status, and any other value is treated as a remote push whose
            // notificationType value doubles as its tracking code.
            switch (intent.getStringExtra("notificationType")) {

                case "local":
                    localNotificationManagerLazy.getValue().dismissLocalNotifications(this);
                    String trackingCode = intent.getStringExtra("localNotificationCode");
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.LOCAL_NOTIFICATION_OPEN, trackingCode);
                    break;

                case "unfinished_answer":
                    String unfinishedAnswerTrackingCode = intent.getStringExtra("unfinishedAnswerTrackingCode");
                    String openedEventResponse = "clicked";
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.UNFINISHED_ANSWER_NOTIFICATION_STATUS, unfinishedAnswerTrackingCode, openedEventResponse);
                    break;

                //this is the actual push click tracking
                default:
                    trackPushClickedStatisticEvent(intent);
            }

            // When dismissNotificationId is absent the id is -1, which
            // dismissNotificationsByTypeAndId reads as "dismiss every notification of this type".
            if (intent.hasExtra("dismissNotificationType")) {
                dismissNotificationsByTypeAndId((PushNotificationType) intent.getSerializableExtra("dismissNotificationType"), intent.getIntExtra("dismissNotificationId", -1));
            }

            intent.removeExtra("notificationType");
        }
    }

    /**
     * Always logs PUSH_ACTIVITY with the clicked status and fires the in-app trigger. Group A,
     * group B and daily bonus events are added only when their extras are present.
     */
    private void trackPushClickedStatisticEvent(Intent intent) {
        String trackingcode = intent.getStringExtra("notificationType");
        PushNotificationType pushType = (PushNotificationType) intent.getSerializableExtra("pushTypeId");
        String openedEvent = "clicked";
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY, trackingcode, openedEvent);
        firebaseInAppManagerLazy.getValue().triggerEvent("trigger_push_open");
        if (intent.hasExtra("GroupA")) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY_GROUP_A, trackingcode, openedEvent);
        }
        if (intent.hasExtra("GroupB")) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY_GROUP_B, trackingcode, openedEvent);
        }
        if (intent.hasExtra("dailyBonusType")) {
            String dailyBonusType = intent.getStringExtra("dailyBonusType");
            StatisticsManager.instance().addInstantEvent(StatisticEventType.DAILY_BONUS_PUSH_TEXT, dailyBonusType, openedEvent);
        }

        // Per-type version events need pushVersionId. For example, a LIKES push with version "v2"
        // logs LIKE_PUSH_ACTIVITY with "v2"; types without a case leave pushActivity null, so they
        // log no per-type event but can still reach the BI tracker below.
        if (intent.hasExtra("pushVersionId")) {
            String pushVersion = intent.getStringExtra("pushVersionId");

            StatisticEventType pushActivity = null;
            switch (pushType) {
                case MAU_SHOUT_OUT:
                    pushActivity = StatisticEventType.MAU_SHOUTOUT_PUSH_ACTIVITY;
                    break;
                case PERSONAL_QUESTIONS:
                    pushActivity = StatisticEventType.PERSONAL_QUESTION_PUSH_ACTIVITY;
                    break;
                case SHOUTOUT:
                    pushActivity = StatisticEventType.SHOUTOUT_QUESTION_PUSH_ACTIVITY;
                    break;
                case LIKES:
                    pushActivity = StatisticEventType.LIKE_PUSH_ACTIVITY;
                    break;
                case ANSWERS:
                    pushActivity = StatisticEventType.SHOUTOUT_ANSWER_PUSH_ACTIVITY;
                    break;
            }

            if (pushActivity != null) {
                StatisticsManager.instance().addInstantEvent(pushActivity, pushVersion, openedEvent);
            }
            // The BI push click is sent only when remote configuration enables it, and it is keyed
            // by the current user's uid.
            if (AppConfiguration.instance().isPushBITrackingEnabled()) {
                User user = userManagerLazy.getValue().getUser();
                biEventTrackerLazy.getValue().trackPushClicked(user.getUid(), trackingcode, pushVersion);
            }
        }
    }

    /**
     * A negative id clears all notifications of the type; zero or more clears only the one with
     * that id.
     */
    public void dismissNotificationsByTypeAndId(PushNotificationType notificationType, int notificationId) {
        if (notificationId < 0) {
            PushNotificationManager.instance().dismissNotificationsForType(this, notificationType);
        } else {
            PushNotificationManager.instance().dismissNotificationsForTypeAndId(this, notificationType, notificationId);
        }
    }

    /**
     * Has no thread mode, so it runs on the thread that posted the event. When canShowDialog is
     * false the event is dropped, not queued.
     */
    @Subscribe
    public void onEvent(RunSocialShareEvent event) {
        if (canShowDialog()) {
            switch (event.getNetwork()) {
                case FACEBOOK:
                    // A non-zero error goes to showToast(int), so it is read as a string resource
                    // id and shown instead of sharing.
                    if (event.getError() == 0) {
                        Logger.d("FacebookShare", "Url to share = " + event.getLinkToShare());
                        ShareDialog shareDialog = new ShareDialog(this);
                        // The new manager is kept in a field so onActivityResult can pass the
                        // share dialog's result to the callback registered on it.
                        fbCallbackManager = CallbackManager.Factory.create();
                        shareDialog.registerCallback(fbCallbackManager, new FacebookShareCallback(event.getItemType(), event.getShareEntityId()));
                        // If the link dialog cannot be shown, the user sees nothing; the failure
                        // is only logged to Crashlytics.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(event.getLinkToShare()))
                                    .build();
                            // The display mode comes from AppConfiguration, not from the event.
                            ShareDialog.Mode mode = AppConfiguration.instance().getFacebookSharingMode();
                            Logger.d("FacebookShare", "Current sharing mode = " + mode);
                            shareDialog.show(linkContent, mode);
                        } else {
                            Throwable exception = new IllegalStateException("Can't show facebook share dialog");
                            crashlyticsLazy.getValue().logException(exception);
                        }
                    } else {
                        showToast(event.getError());
                    }
                    break;
                case VK:
                    if (event.getError() == 0) {
                        Logger.d("VKSharingLog", "Url to share = " + event.getLinkToShare());
                        // VkConnectBase is fetched from Koin on every share, not held in a field;
                        // the callback keeps the item type and id for tracking.
                        KoinJavaComponent.<VkConnectBase>get(VkConnectBase.class).share(event.getLinkToShare(), new VKShareCallBack(event.getItemType(), event.getShareEntityId()));
                    } else {
                        showToast(event.getError());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe
    public void onEvent(UpdateDialogEvent event) {
        showUpgradeDialog(event.getCallback());
    }

    /**
     * Protected so subclasses can override it; the prompt itself decides, through showIfNeeded,
     * whether anything is shown.
     */
    protected void showUpgradeDialog(final ApplicationUpdatePrompt.UpdateDecisionListener callback) {
        new ApplicationUpdatePrompt().withCallback(callback).showIfNeeded(getSupportFragmentManager());
    }

    /**
     * Runs on the main thread because the review flow is launched against this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowInAppReview event) {
        showInAppReview();
    }

    /**
     * The review info is requested asynchronously, and the flow is launched only when that request
     * succeeds; a failed request ends silently.
     */
    private void showInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(this, reviewInfo);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once cleared, back presses are ignored and canShowDialog returns false until onResume
        // sets the flag again.
        canPerformTransaction = false;
        broadcastReceiverManager.unregisterMaintenanceBroadcast();
    }

    @Override
    public void onBackPressed() {
        // Back navigation, which may pop fragments, runs only while the screen is resumed and not
        // finishing.
        if (!isFinishing() && canPerformTransaction) {
            super.onBackPressed();
        }
    }

    /**
     * Every toolbar set through this method gets the default title style and a white back arrow;
     * applyWhiteSupportActionBar calls super directly to skip those defaults.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTextAppearance);
        applyHomeIcon();
    }

    public void applyWhiteSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTextAppearanceGrayDark);
        applyHomeIcon(R.drawable.ic_back_auto_rotate, R.color.grayDark);
    }

    public final void applyHomeIcon() {
        applyHomeIcon(R.drawable.ic_back_auto_rotate);
    }

    public final void applyHomeIcon(@DrawableRes int resId) {
        applyHomeIcon(resId, R.color.white);
    }

    /**
     * Needs a support action bar to be set first, since getSupportActionBar is used without a null
     * check. A colorRes of 0 keeps the drawable's own colors.
     */
    public final void applyHomeIcon(@DrawableRes int resId, @ColorRes int colorRes) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backIcon = ContextCompat.getDrawable(this, resId);
        if (colorRes != 0) {
            ThemeUtils.applyColorFilter(this, backIcon, colorRes);
        }
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
    }

    protected void makeStatusBarBlack() {
        setStatusBarColor(R.color.black);
    }

    protected void makeStatusBarGray() {
        setStatusBarColor(R.color.statusBarGray);
    }

    protected void makeStatusBarWhite() {
        setStatusBarColor(R.color.white);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to draw the status bar color
     * passed to setStatusBarColor.
     */
    protected void setStatusBarColor(@ColorRes int resColor) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, resColor));
    }

    public boolean canPerformTransaction() {
        return canPerformTransaction;
    }

    /**
     * True only when the activity is neither destroyed nor finishing and is between onResume and
     * onPause.
     */
    public Boolean canShowDialog() {
        return !isDestroyed() && !isFinishing() && canPerformTransaction();
    }

    public void showToast(@StringRes final int resId) {
        showToast(getString(resId), Toast.LENGTH_SHORT);
    }

    public void showToast(final String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Only the first vararg is used as the duration; a null or empty array falls back to
     * LENGTH_SHORT. For example, showToast("Hi", Toast.LENGTH_LONG) shows a long toast and ignores
     * any further values.
     */
    public void showToast(final String message, int... duration) {
        Toast.makeText(this, message, duration == null || duration.length <= 0 ? Toast.LENGTH_SHORT : duration[0]).show();
    }

    public void showToastOnTop(@StringRes final int resId, int... duration) {
        showToastOnTop(getString(resId), duration);
    }

    public void showToastOnTop(final String message, int... duration) {
        Toast toast = Toast.makeText(this, message, duration == null || duration.length <= 0 ? Toast.LENGTH_SHORT : duration[0]);
        // The offset comes from a dimension resource converted to whole pixels, and the toast is
        // centered horizontally at that distance from the top.
        int yOffset = getResources().getDimensionPixelOffset(R.dimen.topToastTopOffset);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    public AdsFreeModeHelper getAdsFreeModeHelper() {
        return adsFreeModeHelperLazy.getValue();
    }

    protected void reloadBanner(final BannerView bannerView) {
        bannerView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the share request code go to the Facebook manager, and only after
        // a share has created one.
        if (fbCallbackManager != null && requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()) {
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // A follow-up dialog runs only for a question-composer request code that returned
        // RESULT_OK with data.
        if (data != null && resultCode == RESULT_OK && ComposeQuestionActivity.Companion.isQuestionRequestCode(requestCode)) {
            Action<FragmentActivity> toExecute = tryToFindActionFor(data);
            toExecute.execute(this);
        }
    }

    /**
     * Reads the next dialog id from LocalStorage and builds a matching action. Each id is marked
     * shown whatever the outcome, and a null result makes the method read the next id again. For
     * example, if the next id is MREC while ads-free mode is on, MREC is marked shown and the
     * following id is tried.
     */
    private Action<FragmentActivity> tryToFindActionFor(Intent data) {
        DialogActionId nextDialogActionId = localStorageLazy.getValue().getNextDialogActionId();
        Action<FragmentActivity> actionToReturn;
        switch (nextDialogActionId) {
            case MREC:
                if (!localStorageLazy.getValue().isAdsFreeModeActive() && AppConfiguration.instance().isMrecInPopupEnabled()) {
                    // The ad cache is filled before the dialog opens, under the
                    // "question_composer" placement.
                    mrecManagerLazy.getValue().fillCache(this, AppConfiguration.instance().getMrecAdUnit(), "question_composer");
                    actionToReturn = new MrecDialogOpenAction(MrecDialog.MrecDialogType.QUESTION);
                } else {
                    actionToReturn = null;
                }
                break;
            case SHARE_TO_INSTAGRAM:
                // Showing the share dialog resets the skip counter; skipping it, for lack of
                // question text or because storage says to, increments the counter.
                if (data.hasExtra("questionTextExtra") && !localStorageLazy.getValue().shouldSkipInstagramShareDialog()) {
                    actionToReturn = new ShareQuestionToInstagramDialogOpenAction(data.getStringExtra("questionTextExtra"), "q_insta_promo_popup");
                    localStorageLazy.getValue().clearInstagramShareDialogSkippedCounter();
                } else {
                    localStorageLazy.getValue().updateInstagramShareDialogSkippedCounter();
                    actionToReturn = null;
                }
                break;
            case VIP_PROGRESS:
                // VIP_PROGRESS always yields an action: a confirm dialog when a progress item came
                // back, otherwise the question-sent dialog.
                if (data.hasExtra("vipProgressItem")) {
                    VipProgressItem item = data.getParcelableExtra("vipProgressItem");
                    actionToReturn = new VipProgressConfirmDialogOpenAction(item);
                } else {
                    String sentQuestionText = getSentQuestionString(data);
                    actionToReturn = new QuestionSentDialogOpenAction(sentQuestionText);
                }
                break;
            default:
                actionToReturn = null;
        }

        localStorageLazy.getValue().setDialogActionIdWasShown(nextDialogActionId);

        return actionToReturn == null ? tryToFindActionFor(data) : actionToReturn;
    }

    /**
     * A Handler built with no looper binds to the calling thread's looper, so this must be called
     * from a thread that has one. canShowDialog is checked when the delay ends, so nothing shows
     * if the screen was paused or finished in the meantime.
     */
    protected void showSentToastDelayed(final String text, int delay) {
        new Handler().postDelayed(() -> {
            if (canShowDialog()) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_item_sent, null);
                TextView sentTextView = layout.findViewById(R.id.tvSentText);
                sentTextView.setText(text);
                Toast toast = new Toast(this);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }, delay);
    }

    /**
     * Keeps the single-recipient text unless the count extra exists and is above 1. For example, a
     * count of 3 formats the plural string with 3, while a missing extra or a count of 1 keeps the
     * default.
     */
    private String getSentQuestionString(Intent data) {
        String sentQuestionText = getString(R.string.profile_question_sent_successfully);
        if (data.hasExtra("usersWhomSentQuestionCountExtra")) {
            int numberOfUsersDeliveredTo = data.getIntExtra("usersWhomSentQuestionCountExtra", 1);
            if (numberOfUsersDeliveredTo > 1) {
                sentQuestionText = getString(R.string.wall_ask_friends_question_sent_to_person, numberOfUsersDeliveredTo);
            }
        }
        return sentQuestionText;
    }

    /**
     * Ids that LocalStorage hands out to choose which dialog follows a sent question;
     * tryToFindActionFor has a case for each.
     */
    public enum DialogActionId {
        MREC,
        SHARE_TO_INSTAGRAM,
        VIP_PROGRESS,
    }

    public DialogManager getDialogManager() {
        return dialogManagerLazy.getValue();
    }

    /**
     * Holds the item type and entity id from when the share started, so the result can be tracked
     * against them.
     */
    private class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

        private ShareItemType itemType;
        private String shareEntityId;

        FacebookShareCallback(ShareItemType itemType, String shareEntityId) {
            this.itemType = itemType;
            this.shareEntityId = shareEntityId;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            // Every success is logged; BI tracking skips PROFILE shares, and only ANSWER and
            // PHOTO_POLL shares add the current time to the stored set of share timestamps, which
            // is then written back.
            StatisticsManager.instance().addInstantEvent(StatisticEventType.SOCIAL_POSTINGS, "facebook", "200", "");
            if (itemType != ShareItemType.PROFILE)
                actionTrackerBILazy.getValue().trackFacebookShareSucceed(itemType, shareEntityId);

            if (itemType == ShareItemType.ANSWER || itemType == ShareItemType.PHOTO_POLL) {
                Set<Long> timestamps = localStorageLazy.getValue().getFacebookSharingMillis();
                timestamps.add(System.currentTimeMillis());
                localStorageLazy.getValue().setFacebookSharingTimestamps(timestamps);
            }

            Logger.d("FacebookShare", "Sharing succeed");
        }

        @Override
        public void onCancel() {
            Logger.d("FacebookShare", "Sharing canceled");
        }

        @Override
        public void onError(FacebookException error) {
            // The exception's text is parsed into a shorter message, which is logged as a
            // statistic event.
            String parsedErrorMessage = FacebookShareErrorParser.parseMessage(error.toString(), crashlyticsLazy.getValue());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.SOCIAL_POSTINGS, "facebook", "FacebookException", parsedErrorMessage);
            Logger.d("FacebookShare", "Sharing Error: " + parsedErrorMessage);
        }
    }

    /**
     * Every trim level the system reports is forwarded to the BI tracker along with this activity.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        biEventTrackerLazy.getValue().trackOOMLevel(this, level);
    }

    /**
     * Has no thread mode, so it runs on the posting thread, and every started instance receives it
     * and opens the block screen on itself.
     */
    @Subscribe
    public void onEvent(ShowGDPRView event) {
        Logger.d("GDPR", "Received ShowGDPRView event on " + this);
        gdprManagerLazy.getValue().showBlockActivity(this);
    }

    /**
     * Holds the item type and entity id from when the share started; success tracks the share
     * (except for PROFILE) and shows a toast, while failure is only logged.
     */
    private class VKShareCallBack implements VKApiCallback<Integer> {

        private ShareItemType itemType;
        private String shareEntityId;

        public VKShareCallBack(ShareItemType itemType, String shareEntityId) {
            this.itemType = itemType;
            this.shareEntityId = shareEntityId;
        }

        @Override
        public void success(Integer id) {
            if (itemType != ShareItemType.PROFILE) actionTrackerBILazy.getValue().trackVKShareSucceed(itemType, shareEntityId);
            Toast.makeText(EvveRelActivity.this, R.string.misc_messages_done, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void fail(Exception e) {
            Logger.e("VKShareAnswer", e.toString());
        }
    }

    /**
     * Runs on the main thread so overrides of handleSubscriptionBought can update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionBoughtEvent event) {
        handleSubscriptionBought();
    }

    /**
     * Empty by default; subclasses override it to react when a subscription is bought.
     */
    protected void handleSubscriptionBought() {

    }

    /**
     * Returns the Lazy holder itself, so callers resolve the storage only when they call getValue.
     */
    public Lazy<LocalStorage> getLocalStorageLazy() {
        return localStorageLazy;
    }
}
