/*
 * Lets the user pick a mood from special, premium and regular groups, saves it to their profile
 * and returns the outcome to the caller as an activity result. Every tap goes through pickMood,
 * which records the chosen mood. Regular moods are saved at once, while premium moods open an
 * options dialog where the user can pay coins or watch a rewarded video. Saving first refreshes
 * the current user, then sends a profile update with the new mood id and the coins flag. The
 * fields mood, moodForCoins, isAdShowPending and isRewardVideoError are shared between the dialog
 * clicks, the ad callbacks and the network callbacks.
 */
package com.evverel.features.profile.mood;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUpdateCallback;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.RowLayout;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.user.UpdateSelfProfileRequest;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.AppUtils;
import com.evverel.util.DimenUtils;
import com.evverel.util.RippleAnimationUtils;
import com.evverel.util.log.Logger;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MoodChangeActivity extends EvveRelActivity {

    private AppCompatTextView specialMoodsLabel;
    private RowLayout specialMoods;
    private AppCompatTextView premiumMoodsLabel;
    private RowLayout premiumMoods;
    private View premiumMoodsSeparator;
    private RowLayout regularMoods;

    private Mood mood;
    private Dialog progressDialog;
    /**
     * Set only by the pay option; it is sent with the profile update and returned to the caller,
     * and it is reset when the server reports not enough coins.
     */
    private boolean moodForCoins;

    private View.OnClickListener moodClickListener = new MoodClickListener();

    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<BIPremiumMoodsTracker> biPremiumMoodsTrackerLazy = KoinJavaComponent.inject(BIPremiumMoodsTracker.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    private MaxRewardedAd rewardedAd;
    /**
     * True while the user waits for an ad that was not loaded when they asked to watch it;
     * onAdLoaded then shows the ad.
     */
    private boolean isAdShowPending;
    /**
     * Set when an ad fails to load or play, and cleared on the next successful load; while it is
     * set, choosing to watch an ad saves the mood without one.
     */
    private boolean isRewardVideoError;

    public static void show(final OnResultSubscriptionActivity activity, final OnResultSubscriptionActivity.OnActivityResultListener listener) {
        final Intent intent = new Intent(activity, MoodChangeActivity.class);
        // The listener is registered on the calling activity before the launch, so it is in place
        // when the result for MOOD_PICKER_REQUEST_CODE arrives.
        activity.addActivityResultListener(listener);
        activity.startActivityForResult(intent, AppUtils.MOOD_PICKER_REQUEST_CODE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A mood options dialog the system brought back gets this screen's listener again.
        Fragment moodOptionsDialog = getSupportFragmentManager().findFragmentByTag("PremiumMoodOptionsDialog");
        if (moodOptionsDialog instanceof PremiumMoodOptionsDialog) {
            ((PremiumMoodOptionsDialog) moodOptionsDialog).setMoodOptionsListener(new PremiumMoodOptionsListener());
        }

        AppConfiguration configuration = AppConfiguration.instance();
        // The ad is created only when both flags are on; otherwise rewardedAd stays null, which
        // onDestroy checks for.
        if(configuration.shouldShowRewardedVideoAds() && configuration.isPremiumMoodForRewardedVideoEnabled()) {
            createRewardedAd();
        }

        makeStatusBarBlack();
        setContentView(R.layout.activity_mood_picker);
        final Toolbar toolbar = findViewById(R.id.applicationToolbar);

        setSupportActionBar(toolbar);
        Drawable toolbarBackground = toolbar.getBackground();
        ThemeUtils.applyThemeColorFilter(this, toolbarBackground);
        applyHomeIcon(R.drawable.ic_action_dismiss);
        setTitle(R.string.profile_mood_set_your_mood);
        loadLayout();
    }

    private void createRewardedAd() {
        rewardedAd = MaxRewardedAd.getInstance(AppConfiguration.instance().getRewardedVideoAdUnit(), MoodChangeActivity.this);
        rewardedAd.setListener(new MoodRewardVideoListener());
        Logger.d("MoodRewardLog", "load ad from createRewardedAd()");
        // Loading starts as soon as the screen opens, so an ad may already be ready when a premium
        // mood is chosen.
        rewardedAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (rewardedAd != null) {
            // The listener is detached before the ad is destroyed, so no ad callback reaches this
            // finishing screen.
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Only the id is saved; onRestoreInstanceState looks the Mood up again so that dialog and
        // ad callbacks after recreation still have the chosen mood.
        if (mood != null) {
            outState.putInt("mood_id", mood.getId());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("mood_id")) {
            mood = moodsManagerLazy.getValue().getMoodForShow(savedInstanceState.getInt("mood_id"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's dismiss icon behaves like back and closes the screen without setting a
        // result.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadLayout() {
        specialMoodsLabel = findViewById(R.id.specialMoodsLabel);
        specialMoods = findViewById(R.id.specialMoods);
        premiumMoodsLabel = findViewById(R.id.premiumMoodsLabel);
        premiumMoods = findViewById(R.id.premiumMoods);
        premiumMoodsSeparator = findViewById(R.id.premiumMoodsSeparator);
        regularMoods = findViewById(R.id.moods);
        // The views must be bound above before the setup methods fill them.
        setupSpecialMoods();
        setupPremiumMoods();
        setupRegularMoods();
    }

    private void setupSpecialMoods() {
        List<Mood> moods = moodsManagerLazy.getValue().getSpecialMoods();
        // The special section and its label are made visible only when there are special moods;
        // with none, nothing is added.
        if (!moods.isEmpty()) {
            specialMoods.setVisibility(View.VISIBLE);
            specialMoodsLabel.setText(getString(R.string.profile_mood_special, "\u2728"));
            specialMoodsLabel.setVisibility(View.VISIBLE);
            for (Mood mood : moods) {
                addMoodIntoView(mood, specialMoods, DimenUtils.pixelToDp(40));
            }
        }
    }

    private void setupPremiumMoods() {
        List<Mood> moods = moodsManagerLazy.getValue().getPremiumMoods();
        if (!moods.isEmpty()) {
            premiumMoods.setVisibility(View.VISIBLE);
            premiumMoodsLabel.setVisibility(View.VISIBLE);
            premiumMoodsSeparator.setVisibility(View.VISIBLE);
            for (Mood mood : moods) {
                // Premium moods use a different size helper and value from special and regular
                // ones, which both use DimenUtils.pixelToDp(40).
                addMoodIntoView(mood, premiumMoods, DimenUtils.dipsToIntPixels(48.0F));
            }
        }
    }

    private void setupRegularMoods() {
        for (Mood mood : moodsManagerLazy.getValue().getRegularMoods()) {
            addMoodIntoView(mood, regularMoods, DimenUtils.pixelToDp(40));
        }
    }

    private void addMoodIntoView(final Mood mood, ViewGroup moodContainer, int moodDimenPixels) {
        View view = createMoodView(mood);
        ViewGroup.LayoutParams params;
        // Only a LinearLayout container gets typed params with a right margin between moods; any
        // other container gets plain width and height.
        if (moodContainer instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(moodDimenPixels, moodDimenPixels);
            ((LinearLayout.LayoutParams)params).rightMargin = DimenUtils.pixelToDp(10);
        } else {
            params = new ViewGroup.LayoutParams(moodDimenPixels, moodDimenPixels);
        }
        moodContainer.addView(view, params);
    }

    private View createMoodView(final Mood mood) {
        MoodImageView view = new MoodImageView(this);
        View moodView;
        if (mood.isNew()) {
            // Wrap the mood in a frame so a "new" badge can be drawn in its corner
            FrameLayout frameLayout = new FrameLayout(this);
            moodView = frameLayout;
            frameLayout.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            View new_mood = new View(this);
            new_mood.setBackgroundResource(R.drawable.emoodji_new);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.pixelToDp(12),
                    DimenUtils.pixelToDp(12));
            params.gravity = Gravity.END | Gravity.TOP;
            frameLayout.addView(new_mood, params);
        } else {
            moodView = view;
        }
        // The tag and click listener go on the inner MoodImageView, not on the badge frame,
        // because MoodClickListener reads the Mood back from the clicked view's tag.
        view.setMood(mood);
        view.setTag(mood);
        // This is set after setMood, so a mood with id 0 shows this image even if setMood assigned
        // one.
        if (mood.getId() == 0) {
            view.setImageResource(R.drawable.ic_emoji_none);
        }
        RippleAnimationUtils.addCircleRipple(view);
        view.setOnClickListener(moodClickListener);
        return moodView;
    }

    private void pickMood(final Mood clickedMood) {
        // Stored before branching because the dialog, ad and network callbacks later read this
        // field rather than a parameter; the current ad error flag is passed to the dialog.
        mood = clickedMood;
        if (clickedMood.isPremium()) {
            showPremiumMoodOptionsDialog(clickedMood, isRewardVideoError);
        } else {
            setMoodToProfile();
        }
    }

    /**
     * A mood picked on a grid page shown in this screen goes the way of a tapped mood.
     */
    public static void onMoodPicked(final Context context, final Mood pickedMood) {
        // Contexts other than this activity are ignored.
        if (context instanceof MoodChangeActivity) {
            ((MoodChangeActivity) context).pickMood(pickedMood);
        }
    }

    private final class MoodClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            pickMood((Mood) v.getTag());
        }

    }

    private final class MoodUpdatedCallback implements MoodsManager.UserMoodUpdatedCallback {

        @Override
        public void onUserMoodUpdated(final Mood mood) {
            // The mood passed in is not used; setResultOK reports the field mood instead.
            hideProgressDialog();
            setResultOK();
        }

    }

    private final class PremiumMoodOptionsListener implements PremiumMoodOptionsDialog.MoodOptionsListener {

        @Override
        public void onPayClicked() {
            // Set before saving so the update request carries the coins flag. The unqualified
            // setMoodToProfile call resolves to this listener's own method, which shows the
            // progress dialog first.
            moodForCoins = true;
            setMoodToProfile();
            biPremiumMoodsTrackerLazy.getValue().trackMoodForCoins(String.valueOf(mood.getId()));
        }


        @Override
        public void onWatchAdClicked() {
            Logger.d("MoodRewardLog", "onWatchAdClicked: isRewardVideoError: " + isRewardVideoError + ", rewardedAd.isReady(): " + rewardedAd.isReady());
            if (NetworkUtil.hasInternetAccess(MoodChangeActivity.this)) {
                // After an earlier load or playback failure, the mood is granted without an ad,
                // again through this listener's setMoodToProfile and its progress dialog.
                if (isRewardVideoError) {
                    showRewardedVideoError();
                    setMoodToProfile();
                } else {
                    // A ready ad is shown now and the mood is saved in onUserRewarded; otherwise
                    // the tap is remembered and the progress dialog stays up until onAdLoaded or
                    // onAdLoadFailed.
                    if (rewardedAd.isReady()) {
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "start");
                        Logger.d("MoodRewardLog", "show ad from onWatchAdClicked()");
                        rewardedAd.showAd();
                    } else {
                        Logger.d("MoodRewardLog", "set isAdShowPending to true, show progress");
                        isAdShowPending = true;
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "not_cached");
                        showProgressDialog();
                    }
                }
                // The accept is tracked for every online tap, whichever branch ran.
                biPremiumMoodsTrackerLazy.getValue().trackPromptAccept();
            } else {
                showToast(R.string.errors_network_error);
            }
        }

        @Override
        public void onCancelClicked() {
            biPremiumMoodsTrackerLazy.getValue().trackPromptDecline();
        }

        @Override
        public void setMoodToProfile() {
            showProgressDialog();
            // Qualified with the activity so that it calls the outer method instead of recursing
            // into this one.
            MoodChangeActivity.this.setMoodToProfile();
        }
    }

    private final class MoodRewardVideoListener implements MaxRewardedAdListener {

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            Logger.d("MoodRewardLog", "onUserRewarded()");
            biPremiumMoodsTrackerLazy.getValue().trackRewardedVideoFinished();
            // This listener has no setMoodToProfile of its own, so this calls the activity's
            // method directly, without showing the progress dialog.
            setMoodToProfile();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Logger.d("MoodRewardLog", "onAdLoaded, isAdShowPending: " + isAdShowPending);
            // A successful load clears any earlier failure, so the next watch-ad choice tries the
            // video again.
            isRewardVideoError = false;
            if (isAdShowPending) {
                hideProgressDialog();
                Logger.d("MoodRewardLog", "onAdLoaded, rewardedAd.isReady(): " + rewardedAd.isReady());
                if (rewardedAd.isReady()) {
                    Logger.d("MoodRewardLog", "onAdLoaded, show ad!!");
                    rewardedAd.showAd();
                }
                // Reset even when the ad is not ready, so a later load does not pop up an ad
                // unasked.
                isAdShowPending = false;
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Logger.d("MoodRewardLog", "onAdLoadFailed, error: " + error.toString());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "no_video");
            // No new load is started here. The flag makes the next watch-ad choice save the mood
            // without a video, and the toast appears only if the user was waiting.
            isRewardVideoError = true;
            hideProgressDialog();
            if (isAdShowPending) {
                showToast(R.string.no_ads_to_show);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Logger.d("MoodRewardLog", "onAdDisplayFailed, error: " + error.toString());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "playback_error");
            // A video that fails to play still grants the mood, and a fresh load is started so
            // that a later attempt may succeed.
            isRewardVideoError = true;
            showRewardedVideoError();
            setMoodToProfile();
            Logger.d("MoodRewardLog", "onAdDisplayFailed, load next ad");
            rewardedAd.loadAd();
        }


        @Override
        public void onAdDisplayed(MaxAd ad) { }

        @Override
        public void onAdClicked(MaxAd ad) { }

        @Override
        public void onAdHidden(MaxAd ad) { }

        public void onRewardedVideoStarted(MaxAd ad) { }

        public void onRewardedVideoCompleted(MaxAd ad) { }
    }
    private void showPremiumMoodOptionsDialog(final Mood mood, final boolean isRewardVideoError) {
        // The tag must match the one onCreate looks up to reattach the listener after recreation.
        PremiumMoodOptionsDialog.Companion.newInstance(mood, isRewardVideoError, new PremiumMoodOptionsListener())
                .show(getSupportFragmentManager(), "PremiumMoodOptionsDialog");
    }

    private void setMoodToProfile() {
        // The current user is refreshed from the server first, so the mood change is applied to an
        // up-to-date User; a failure here ends the screen with an error result.
        userManagerLazy.getValue().forceUpdateCurrentUser(new UserUpdateCallback() {
            @Override
            public void onSuccess(User data) {
                // Reads the fields mood and moodForCoins as they are when the refresh completes.
                updateUserMood(data, mood.getId(), moodForCoins, new MoodUpdatedCallback());
            }

            @Override
            public void onError(APIError error) {
                hideProgressDialog();
                showError(error);
                setResultError(error);
            }
        });
    }

    private void showError(APIError error) {
        String errorId = error.getErrorId();
        // A shortage of coins gets its own message; every other error uses the message resource
        // carried by the APIError.
        switch (errorId) {
            case "not_enough_coins":
                showToast(getString(R.string.errors_out_of_coins_short, "\uD83D\uDD25"));
                break;
            default:
                showToast(getString(error.getErrorMessageResource()));
        }
    }

    private void updateUserMood(final User user, final int moodId, final boolean moodForCoins, final MoodsManager.UserMoodUpdatedCallback userMoodUpdatedCallback) {
        // The User object is changed before the request, and the old id is kept so the error path
        // can roll the change back on the user held by UserManager.
        int previousEmoodjiId = user.getEmoodjiId();
        user.setEmoodjiId(moodId);
        final UpdateSelfProfileRequest request = new UpdateSelfProfileRequest(user,
                getMoodUpdatedCallback(previousEmoodjiId, userMoodUpdatedCallback), moodForCoins);
        request.execute();
    }

    private NetworkActionCallback<ProfileResponse> getMoodUpdatedCallback(int previousEmoodjiId, final MoodsManager.UserMoodUpdatedCallback userMoodUpdatedCallback) {
        return wrapper -> {
            if (wrapper.result != null) {
                // The mood passed on is looked up from the id in the server's profile response,
                // not from the id that was sent.
                userMoodUpdatedCallback.onUserMoodUpdated(moodsManagerLazy.getValue().getMoodForShow(wrapper.result.getProfile().getEmoodjiId()));
            } else if (wrapper.error != null) {
                userManagerLazy.getValue().getUser().setEmoodjiId(previousEmoodjiId);
                hideProgressDialog();
                showError(wrapper.error);
                // On a coin shortage, the screen stays open with moodForCoins cleared so the user
                // can choose again; any other error closes it without setting a result.
                if (!wrapper.error.getErrorId().equals("not_enough_coins")) {
                    finish();
                } else {
                    MoodChangeActivity.this.moodForCoins = false;
                }
            }
        };
    }

    private void setResultError(final APIError error) {
        hideProgressDialog();
        final Intent result = new Intent();
        result.putExtra("error", error.getErrorId());
        // The caller receives result code 775, with the server's error id under the 'error' extra.
        setResult(775, result);
        finish();
    }

    private void setResultOK() {
        // Only premium picks are tracked; the caller gets the mood id and the coins flag under
        // 'id' and 'moodForCoins'.
        if(this.mood.isPremium()) {
            biPremiumMoodsTrackerLazy.getValue().trackMoodSelected(String.valueOf(this.mood.getId()));
        }
        final Intent result = new Intent();
        result.putExtra("id", mood.getId());
        result.putExtra("moodForCoins", moodForCoins);
        setResult(RESULT_OK, result);
        finish();
    }

    private void showRewardedVideoError() {
        showToast(R.string.profile_mood_reward_video_watched);
    }

    private void showProgressDialog() {
        // The dialog is created once and reused; hideProgressDialog does nothing if it was never
        // created or is not showing.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.ProgressMood);
            progressDialog.setContentView(R.layout.dialog_progress_load_rewardedvideo);
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
