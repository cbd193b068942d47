/*
 * Lets the user pick a mood and saves it to their profile. Icons from MoodsManager lists fill five
 * sections, and tapping one stores it in mood; free moods are saved at once, while premium ones
 * open an options dialog leading to paying coins or watching a rewarded video. Saving refreshes
 * the current user, sets the new mood id and sends UpdateSelfProfileRequest; success finishes with
 * RESULT_OK, a failed refresh with result code 775. The flags moodForCoins, isAdShowPending and
 * isRewardVideoError carry state between the dialog, the video callbacks and the network
 * callbacks.
 */
package com.evverel.profile.mood;

import android.app.Dialog;
import android.content.Intent;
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

import com.evverel.R;
import com.evverel.advertisements.rv.RewardedVideoAdapterConfiguration;
import com.evverel.announcement.Announcements;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.RowLayout;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.request.user.UpdateSelfProfileRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.SimpleNetworkCallback;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.user.UserUpdateCallback;
import com.evverel.util.DimenUtils;
import com.evverel.util.RippleAnimationUtils;
import com.evverel.util.theme.ThemeUtils;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MoodChangeActivity extends EvveRelActivity {

    private AppCompatTextView specialMoodsLabel;
    private RowLayout specialMoods;
    private AppCompatTextView limitedTimeMoodsLabel;
    private RowLayout limitedTimeMoods;
    private View limitedTimeMoodsSeparator;
    private AppCompatTextView premiumMoodsLabel;
    private RowLayout premiumMoods;
    private View premiumMoodsSeparator;
    private AppCompatTextView limitedTimePremiumMoodsLabel;
    private RowLayout limitedTimePremiumMoods;
    private RowLayout regularMoods;
    /**
     * The mood last tapped; setMoodToProfile and setResultOK read it, and it survives recreation
     * through the "mood_id" key.
     */
    private Mood mood;
    /**
     * Set when the user chose to watch an ad that had not loaded yet; onVideoLoaded then plays it
     * and clears the flag.
     */
    private boolean isAdShowPending;
    /**
     * Set by either video error callback. Nothing in this class sets it back to false, so from
     * then on a Watch ad tap shows a toast and saves the mood without a video.
     */
    private boolean isRewardVideoError;
    private Dialog progressDialog;
    private RewardedVideoAdapterConfiguration configuration;
    /**
     * True once the user picked paying with coins; it goes with the profile update and into the
     * result, and is reset to false when the server answers "not_enough_coins".
     */
    private boolean moodForCoins;
    private View.OnClickListener moodClickListener = new MoodClickListener();
    /**
     * Koin resolves each of these dependencies on the first getValue call, not when the activity
     * is built.
     */
    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<BIPremiumMoodsTracker> biPremiumMoodsTrackerLazy = KoinJavaComponent.inject(BIPremiumMoodsTracker.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    /**
     * The listener is registered before the activity starts, so it is in place when the result for
     * request code 5 comes back.
     */
    public static void show(OnResultSubscriptionActivity activity, OnResultSubscriptionActivity.OnActivityResultListener listener) {
        final Intent intent = new Intent(activity, MoodChangeActivity.class);
        activity.addActivityResultListener(listener);
        activity.startActivityForResult(intent, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A mood options dialog the system brought back gets this screen's listener again.
        Fragment moodOptionsDialog = getSupportFragmentManager().findFragmentByTag("PremiumMoodOptionsDialog");
        if (moodOptionsDialog instanceof PremiumMoodOptionsDialog) {
            ((PremiumMoodOptionsDialog) moodOptionsDialog).setMoodOptionsListener(new PremiumMoodOptionsListener());
        }
        // The MoPub lifecycle calls are gated by the same flag in onCreate, onResume, onPause and
        // onDestroy, so they stay paired.
        if (AppConfiguration.instance().isPremiumMoodsEnabled()) {
            MoPub.onCreate(this);
        }

        if (AppConfiguration.instance().shouldShowRewardedVideoAds()) {
            // Created only when rewarded video ads are enabled; loading starts here so a video may
            // be ready by the time a premium mood is tapped.
            configuration = new RewardedVideoAdapterConfiguration(new MoodRewardVideoListener(),
                    getResources().getStringArray(R.array.rewardedVideoSources));
            if (!configuration.isLoaded()) {
                configuration.loadAd();
            }
        }

        makeStatusBarBlack();
        setContentView(R.layout.activity_mood_picker);

        Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyThemeColorFilter(this, toolbar.getBackground());
        applyHomeIcon(R.drawable.ic_action_dismiss);
        setTitle(R.string.profile_mood_set_your_mood);

        // Must follow setContentView, because loadLayout looks up the section views in the
        // inflated layout.
        loadLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the mood id is saved, and onRestoreInstanceState rebuilds the Mood from it through
        // MoodsManager; before any tap nothing is saved.
        if (mood != null) {
            outState.putInt("mood_id", mood.getId());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The system calls this only with a non-null bundle, so the key check is all that is
        // needed.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("mood_id")) {
            int moodId = savedInstanceState.getInt("mood_id");
            mood = moodsManagerLazy.getValue().getMoodForShow(moodId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void loadLayout() {
        specialMoodsLabel = findViewById(R.id.specialMoodsLabel);
        specialMoods = findViewById(R.id.specialMoods);
        limitedTimeMoodsLabel = findViewById(R.id.limitedTimeMoodsLabel);
        limitedTimeMoods = findViewById(R.id.limitedTimeMoods);
        limitedTimeMoodsSeparator = findViewById(R.id.limitedTimeMoodsSeparator);
        premiumMoodsLabel = findViewById(R.id.premiumMoodsLabel);
        premiumMoods = findViewById(R.id.premiumMoods);
        premiumMoodsSeparator = findViewById(R.id.premiumMoodsSeparator);
        limitedTimePremiumMoodsLabel = findViewById(R.id.limitedTimePremiumMoodsLabel);
        limitedTimePremiumMoods = findViewById(R.id.limitedTimePremiumMoods);
        regularMoods = findViewById(R.id.moods);

        // Every section but the regular one has its views made visible only when its list is
        // non-empty. Both premium sections show the same premiumMoodsSeparator.
        setupSpecialMoods();
        setupLimitedTimeMoods();
        setupLimitedTimePremiumMoods();
        setupPremiumMoods();
        setupRegularMoods();
    }

    private void setupSpecialMoods() {
        List<Mood> specialMoodsList = moodsManagerLazy.getValue().getSpecialMoods();

        if (!specialMoodsList.isEmpty()) {
            specialMoods.setVisibility(View.VISIBLE);
            specialMoodsLabel.setText(getString(R.string.profile_mood_special, new String(Character.toChars(10024))));
            specialMoodsLabel.setVisibility(View.VISIBLE);

            for (final Mood mood : specialMoodsList) {
                addMoodIntoView(mood, specialMoods, DimenUtils.pixelToDp(40));
            }
        }
    }

    private void setupLimitedTimeMoods() {
        List<Mood> limitedTimeMoodsList = moodsManagerLazy.getValue().getLimitedTimeMoods();

        if (!limitedTimeMoodsList.isEmpty()) {
            limitedTimeMoods.setVisibility(View.VISIBLE);
            limitedTimeMoodsLabel.setVisibility(View.VISIBLE);
            limitedTimeMoodsSeparator.setVisibility(View.VISIBLE);
            for (final Mood mood : limitedTimeMoodsList) {
                addMoodIntoView(mood, limitedTimeMoods, DimenUtils.pixelToDp(40));
            }
        }
    }

    private void setupPremiumMoods() {
        List<Mood> premiumMoodsList = moodsManagerLazy.getValue().getPremiumMoods();

        if (!premiumMoodsList.isEmpty()) {
            premiumMoods.setVisibility(View.VISIBLE);
            premiumMoodsLabel.setVisibility(View.VISIBLE);
            premiumMoodsSeparator.setVisibility(View.VISIBLE);
            for (final Mood mood : premiumMoodsList) {
                // Premium sections size icons with dipsToIntPixels(48.0F), while the other
                // sections use pixelToDp(40).
                addMoodIntoView(mood, premiumMoods, DimenUtils.dipsToIntPixels(48.0F));
            }
        }
    }

    private void setupLimitedTimePremiumMoods() {
        List<Mood> limitedTimePremiumMoodsList = moodsManagerLazy.getValue().getPremiumLimitedMoods();

        if (!limitedTimePremiumMoodsList.isEmpty()) {
            limitedTimePremiumMoods.setVisibility(View.VISIBLE);
            limitedTimePremiumMoodsLabel.setVisibility(View.VISIBLE);
            premiumMoodsSeparator.setVisibility(View.VISIBLE);
            for (final Mood mood : limitedTimePremiumMoodsList) {
                addMoodIntoView(mood, limitedTimePremiumMoods, DimenUtils.dipsToIntPixels(48.0F));
            }
        }
    }

    private void setupRegularMoods() {
        List<Mood> regularMoodsList = this.moodsManagerLazy.getValue().getRegularMoods();

        for (final Mood mood : regularMoodsList) {
            addMoodIntoView(mood, regularMoods, DimenUtils.pixelToDp(40));
        }
    }

    /**
     * LinearLayout containers get LinearLayout params with a right margin between icons; any other
     * ViewGroup gets plain params of the same square size.
     */
    private void addMoodIntoView(Mood mood, ViewGroup viewGroup, int size) {
        View moodView = createMoodView(mood);

        ViewGroup.LayoutParams params;
        if (viewGroup instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(size, size);
            ((LinearLayout.LayoutParams) params).rightMargin = DimenUtils.pixelToDp(10);
        } else {
            params = new ViewGroup.LayoutParams(size, size);
        }
        viewGroup.addView(moodView, params);
    }

    /**
     * A new mood is wrapped in a FrameLayout with a badge at the top end, but the tag, ripple and
     * click listener go on the inner image view, so MoodClickListener always reads a Mood from the
     * clicked view's tag.
     */
    private View createMoodView(Mood mood) {
        MoodImageView imageView = new MoodImageView(this);
        View moodView;

        if (mood.isNew()) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            View newBadge = new View(this);
            newBadge.setBackgroundResource(R.drawable.emoodji_new);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.pixelToDp(12), DimenUtils.pixelToDp(12));
            params.gravity = Gravity.END | Gravity.TOP;
            frameLayout.addView(newBadge, params);
            moodView = frameLayout;
        } else {
            moodView = imageView;
        }

        imageView.setMood(mood);
        imageView.setTag(mood);
        // Id 0 gets ic_emoji_none set directly on the view.
        if (mood.getId() == 0) {
            imageView.setImageResource(R.drawable.ic_emoji_none);
        }
        RippleAnimationUtils.addCircleRipple(imageView);
        imageView.setOnClickListener(moodClickListener);

        return moodView;
    }

    /**
     * The fragment tag must match the one onCreate looks up to give a restored dialog its listener
     * again.
     */
    private void showPremiumMoodOptionsDialog(Mood tag) {
        PremiumMoodOptionsDialog
                .Companion
                .newInstance(tag, new PremiumMoodOptionsListener())
                .show(getSupportFragmentManager(), "PremiumMoodOptionsDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfiguration.instance().isPremiumMoodsEnabled()) {
            MoPub.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        if (AppConfiguration.instance().isPremiumMoodsEnabled()) {
            MoPub.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (AppConfiguration.instance().isPremiumMoodsEnabled()) {
            MoPub.onDestroy(this);
        }
        super.onDestroy();
    }

    private class MoodRewardVideoListener implements RewardedVideoAdapterConfiguration.RewardVideoListener {

        @Override
        public void onVideoStarted() {
        }

        /**
         * A failed playback is counted and announced with a toast, yet the chosen mood is still
         * saved.
         */
        @Override
        public void onVideoPlaybackError(MoPubErrorCode error) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "playback_error");
            isRewardVideoError = true;
            showRewardedVideoError();
            setMoodToProfile();
        }

        /**
         * A load failure only records the event and dismisses a progress dialog if one is showing;
         * the next Watch ad tap takes the error path.
         */
        @Override
        public void onVideoLoadedError(MoPubErrorCode error) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "no_video");
            isRewardVideoError = true;
            hideProgressDialog();
        }

        @Override
        public void onVideoCompleted(boolean watched) {
        }

        @Override
        public void onVideoWatched() {
            biPremiumMoodsTrackerLazy.getValue().trackRewardedVideoFinished();
            setMoodToProfile();
        }

        @Override
        public void onVideoLoaded() {
            // Plays the video only when the user is waiting for it, then clears the flag so later
            // loads do not start playback on their own.
            if (isAdShowPending) {
                hideProgressDialog();
                configuration.showAd();
                isAdShowPending = false;
            }
        }
    }

    private final class MoodClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag was set to the Mood in createMoodView.
            Mood mood = (Mood) v.getTag();
            // Stored on the activity before branching because every later step, including dialog
            // and video callbacks, reads the field.
            MoodChangeActivity.this.mood = mood;
            if (mood.isPremium()) {
                showPremiumMoodOptionsDialog(mood);
            } else {
                setMoodToProfile();
            }
        }
    }

    private void setMoodToProfile() {
        // The current user is refreshed first so the mood id is written onto the latest profile;
        // mood and moodForCoins are read only once that refresh succeeds.
        userManagerLazy.getValue().forceUpdateCurrentUser(new UserUpdateCallback() {

            @Override
            public void onSuccess(User user) {
                MoodChangeActivity.this.updateUserMood(user, mood.getId(), moodForCoins, new MoodUpdatedCallback());
            }

            @Override
            public void onError(APIError error) {
                // A failed refresh shows the error and closes the screen with result code 775 and
                // the error id.
                showError(error);
                setResultError(error);
            }
        });
    }

    private void showError(APIError error) {
        String errorMessage;
        // "not_enough_coins" gets its own short message with a character built from a code point;
        // every other error uses the message resource the APIError supplies.
        switch (error.getErrorId()) {
            case "not_enough_coins":
                errorMessage = getString(R.string.errors_out_of_coins_short, new String(Character.toChars(128293)));
                break;
            default:
                errorMessage = getString(error.getErrorMessageResource());
                break;
        }
        showToast(errorMessage);
    }

    private void updateUserMood(User user, int moodId, boolean isMoodForCoins, MoodsManager.UserMoodUpdatedCallback callback) {
        // The old id is kept so the error path can put it back if the server rejects the change.
        int previousEmoodjiId = user.getEmoodjiId();
        user.setEmoodjiId(moodId);
        UpdateSelfProfileRequest request = new UpdateSelfProfileRequest(user, getMoodUpdatedCallback(previousEmoodjiId, callback), isMoodForCoins);
        request.execute();
    }

    private NetworkActionCallback<ProfileResponse> getMoodUpdatedCallback(final int previousEmoodjiId, final MoodsManager.UserMoodUpdatedCallback callback) {
        // A response with neither a result nor an error does nothing.
        return response -> {
            if (response.result != null) {
                // The mood is looked up from the id the server returned, not from the tapped one.
                Mood newMood = moodsManagerLazy.getValue().getMoodForShow(response.result.getProfile().getEmoodjiId());
                callback.onUserMoodUpdated(newMood);
            } else if (response.error != null) {
                // The rollback is applied to the user that UserManager holds.
                userManagerLazy.getValue().getUser().setEmoodjiId(previousEmoodjiId);
                showError(response.error);
                // Running out of coins keeps the screen open and clears moodForCoins so the user
                // can pick again; any other error closes the screen.
                if (response.error.getErrorId().equals("not_enough_coins")) {
                    moodForCoins = false;
                } else {
                    finish();
                }
            }
        };
    }

    private void setResultError(APIError error) {
        Intent intent = new Intent();
        intent.putExtra("error", error.getErrorId());
        setResult(775, intent);
        finish();
    }

    private void setResultOK() {
        // Only premium moods are reported to the premium mood tracker.
        if (mood.isPremium()) {
            biPremiumMoodsTrackerLazy.getValue().trackMoodSelected(String.valueOf(mood.getId()));
        }

        Intent intent = new Intent();
        // The caller receives the mood id and whether it was bought with coins.
        intent.putExtra("id", mood.getId());
        intent.putExtra("moodForCoins", moodForCoins);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showRewardedVideoError() {
        showToast(R.string.profile_mood_reward_video_watched);
    }

    private void hideProgressDialog() {
        // The dialog exists only after the not-cached branch of onWatchAdClicked, so it may be
        // null here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private final class PremiumMoodOptionsListener implements PremiumMoodOptionsDialog.MoodOptionsListener {

        @Override
        public void onPayClicked() {
            // The flag is set before setMoodToProfile because the update step reads it later.
            moodForCoins = true;
            setMoodToProfile();
            biPremiumMoodsTrackerLazy.getValue().trackMoodForCoins(String.valueOf(mood.getId()));
        }

        @Override
        public void onWatchAdClicked() {
            // Without a connection only a toast is shown, and the prompt acceptance is not
            // tracked.
            if (NetworkUtil.hasInternetAccess(MoodChangeActivity.this)) {
                // After any earlier video error the mood is saved without trying another video.
                if (isRewardVideoError) {
                    showRewardedVideoError();
                    setMoodToProfile();
                } else {
                    if (configuration.isLoaded()) {
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "start");
                        configuration.showAd();
                    } else {
                        // The progress dialog covers the wait; onVideoLoaded or onVideoLoadedError
                        // dismisses it.
                        isAdShowPending = true;
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.PREMIUM_MOODS_VIDEO_STATUS, "not_cached");
                        progressDialog = new Dialog(MoodChangeActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                        progressDialog.setContentView(R.layout.dialog_progress_load_rewardedvideo);
                        progressDialog.show();
                    }
                }
                biPremiumMoodsTrackerLazy.getValue().trackPromptAccept();
            } else {
                showToast(R.string.errors_network_error);
            }
        }

        @Override
        public void onCancelClicked() {
            biPremiumMoodsTrackerLazy.getValue().trackPromptDecline();
        }
    }

    private final class MoodUpdatedCallback implements MoodsManager.UserMoodUpdatedCallback {

        @Override
        public void onUserMoodUpdated(Mood mood) {
            // The set-mood call-to-action is saved to the server and marked locally only when
            // premium moods are on and Announcements still asks for it; the result is returned
            // either way.
            if (AppConfiguration.instance().isPremiumMoodsEnabled()) {
                if (Announcements.instance().shouldShowPremiumMoodsSetMoodCTA()) {
                    SaveAnnouncementRequest saveAnnouncementRequest = new SaveAnnouncementRequest("setMoodCTA", new SimpleNetworkCallback<>());
                    saveAnnouncementRequest.execute();
                    Announcements.instance().updatePremiumMoodsSetMoodCTA();
                }
            }
            setResultOK();
        }
    }
}
