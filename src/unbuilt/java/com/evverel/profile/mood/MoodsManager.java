/*
 * Builds and caches the ordered list of moods a profile can show. The list joins repository
 * groups, each gated by an AppConfiguration flag. The manager also turns the result of the
 * mood-change screen into a MoodUpdateEvent posted on the default EventBus. The cache is filled in
 * the constructor and rebuilt only by updateMoodList, and getMoodForShow reads from it, so a mood
 * that appears in the repository later is not found until the list is rebuilt. Flags are read
 * during each build, so a flag change takes effect at the next rebuild.
 */
package com.evverel.profile.mood;

import android.content.Context;
import android.content.Intent;

import com.evverel.configuration.AppConfiguration;
import com.evverel.eventbus.events.MoodUpdateEvent;
import com.evverel.social.OnResultSubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoodsManager {

    private MoodRepository repository;
    /**
     * Cached result of updateMoods; getMoodForShow and the activity-result callback look ids up
     * here.
     */
    private List<Mood> MOODS_FOR_SHOW;

    public MoodsManager(final MoodRepository repository) {
        this.repository = repository;
        MOODS_FOR_SHOW = updateMoods();
    }

    public void updateMoodList() {
        MOODS_FOR_SHOW = updateMoods();
    }

    /**
     * Linear search by id through the cached list, where the first match wins. If an id appears in
     * two groups, the one from the earlier group (special, then regular, then limited, then
     * premium) is returned. With no match it returns a newly constructed Mood rather than null.
     */
    public Mood getMoodForShow(final int moodId) {
        Mood pickedMood = new Mood();
        for (Mood mood : MOODS_FOR_SHOW) {
            if (mood.getId() == moodId) {
                pickedMood = mood;
                break;
            }
        }
        return pickedMood;
    }

    /**
     * The order here sets both display order and lookup priority: special, regular, limited-time,
     * then premium.
     */
    private List<Mood> updateMoods() {
        List<Mood> moodsForShow = new ArrayList<>();
        moodsForShow.addAll(getSpecialMoods());
        moodsForShow.addAll(getRegularMoods());
        moodsForShow.addAll(getLimitedTimeMoodsToShow());
        moodsForShow.addAll(getPremiumMoods());
        return moodsForShow;
    }

    /**
     * Returns an empty list when special moods are disabled, otherwise a new list holding the
     * repository's special moods.
     */
    public List<Mood> getSpecialMoods() {
        List<Mood> specialMoods = new ArrayList<>();
        if (AppConfiguration.instance().isSpecialMoodsEnabled()) {
            specialMoods.addAll(repository.getSpecialMoods());
        }

        return specialMoods;
    }

    public List<Mood> getRegularMoods() {
        return repository.getRegularMoods();
    }

    /**
     * Each enabled seasonal group is inserted at index 0, so groups checked later end up ahead of
     * earlier ones. With only Halloween and Valentine enabled, the list goes from [Halloween] to
     * [Valentine, Halloween].
     */
    private List<Mood> getLimitedTimeMoodsToShow() {
        List<Mood> limitedMoods = new ArrayList<>();

        if (AppConfiguration.instance().shouldShowXmasPremiumMoodsOnProfile()) {
            limitedMoods.addAll(0, repository.getXmasPremiumMoods());
        }
        if (AppConfiguration.instance().shouldShowHalloweenPremiumMoodsOnProfile()) {
            limitedMoods.addAll(0, repository.getHalloweenPremiumMoods());
        }
        if (AppConfiguration.instance().shouldShowXmasPremiumMoodsOnProfile()) {
            limitedMoods.addAll(0, repository.getXmasPremiumMoods());
        }
        if (AppConfiguration.instance().shouldShowValentinePremiumMoodsOnProfile()) {
            limitedMoods.addAll(0, repository.getValentinePremiumMoods());
        }
        if (AppConfiguration.instance().shouldShowSummerPremiumMoodsOnProfile()) {
            limitedMoods.addAll(0, repository.getSummerPremiumMoods());
        }
        if (AppConfiguration.instance().shouldShowEasterPremiumMoodsOnProfile()) {
            limitedMoods.addAll(0, repository.getEasterPremiumMoods());
        }
        return limitedMoods;
    }

    public List<Mood> getLimitedTimeMoods() {
        return new ArrayList<>();
    }

    public List<Mood> getPremiumMoods() {
        List<Mood> premiumMoods = new ArrayList<>();

        // The additional set is requested for whatever mood ids the configuration lists, with no
        // flag check, so it comes first in the list.
        List<String> additionSetIds = AppConfiguration.instance().getAdditionPremiumMoodSet();
        premiumMoods.addAll(repository.getAdditionalPremiumSetMoods(additionSetIds));

        // After the additional set, pack 3, the additional pack and the base pack are appended in
        // that order, each only if its flag is on.
        if (AppConfiguration.instance().isPremiumMoodsPack3Enabled()) {
            premiumMoods.addAll(repository.getPremiumMoodsPack3());
        }

        if (AppConfiguration.instance().isAdditionalPremiumMoodsEnabled()) {
            premiumMoods.addAll(repository.getAdditionalPremiumMoods());
        }

        if (AppConfiguration.instance().isPremiumMoodsEnabled()) {
            premiumMoods.addAll(repository.getPremiumMoods());
        }
        return premiumMoods;
    }

    /**
     * Xmas and Halloween are appended at the end, while Valentine, Summer and Easter are inserted
     * at the front. With all five enabled, the list goes [Xmas], then [Xmas, Halloween], then
     * [Valentine, Xmas, Halloween], then [Summer, Valentine, Xmas, Halloween], and ends with
     * Easter first. It reads the shouldPick flags, not the profile flags used by
     * getLimitedTimeMoodsToShow.
     */
    public List<Mood> getPremiumLimitedMoods() {
        List<Mood> premiumLimitedMoods = new ArrayList<>();

        if (AppConfiguration.instance().shouldPickAndShowXmasPremiumMoods()) {
            premiumLimitedMoods.addAll(repository.getXmasPremiumMoods());
        }
        if (AppConfiguration.instance().shouldPickAndShowHalloweenPremiumMoods()) {
            premiumLimitedMoods.addAll(repository.getHalloweenPremiumMoods());
        }
        if (AppConfiguration.instance().shouldPickValentinePremiumMoods()) {
            premiumLimitedMoods.addAll(0, repository.getValentinePremiumMoods());
        }
        if (AppConfiguration.instance().shouldPickSummerPremiumMoods()) {
            premiumLimitedMoods.addAll(0, repository.getSummerPremiumMoods());
        }
        if (AppConfiguration.instance().shouldPickEasterPremiumMoods()) {
            premiumLimitedMoods.addAll(0, repository.getEasterPremiumMoods());
        }
        return premiumLimitedMoods;
    }

    /**
     * The context must be an OnResultSubscriptionActivity or the cast throws ClassCastException;
     * the callback passed here handles the screen's result.
     */
    public void openChangeMood(final Context context) {
        MoodChangeActivity
            .show((OnResultSubscriptionActivity) context, new ActivityResultCallback());
    }


    /**
     * A success event carries the mood and a null error id; a failure event carries a null mood,
     * false for coins and the error id.
     */
    private void postMoodUpdateEvent(final Mood mood, final boolean isMoodForCoins, final String errorId) {
        EventBus.getDefault().post(new MoodUpdateEvent(mood, isMoodForCoins, errorId));
    }

    public interface UserMoodUpdatedCallback {
        void onUserMoodUpdated(Mood mood);
    }

    /**
     * Listener for results of the mood-change screen; as an inner class it reads the enclosing
     * manager's cached list.
     */
    private final class ActivityResultCallback implements OnResultSubscriptionActivity
        .OnActivityResultListener {

        @Override
        public boolean onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
            // Other request codes are left to other listeners by returning false. A matching code
            // returns true even when the result code fits neither branch below, and then no event
            // is posted.
            if (requestCode != 5) {
                return false;
            }

            // -1 is Activity.RESULT_OK, 775 signals a failed purchase with an error id
            if (resultCode == -1) {
                // A missing id extra defaults to 0, and the id is resolved against the cached
                // list, so an id not in it yields a new empty Mood.
                int moodId = data.getIntExtra("id", 0);
                Mood mood = getMoodForShow(moodId);
                boolean moodForCoins = data
                    .getBooleanExtra("moodForCoins", false);
                postMoodUpdateEvent(mood, moodForCoins, null);
            } else if (resultCode == 775) {
                String errorId = data.getStringExtra("error");
                postMoodUpdateEvent(null, false, errorId);
            }

            return true;
        }
    }
}
