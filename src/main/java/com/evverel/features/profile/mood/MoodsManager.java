/*
 * Builds a cached list of moods from a repository, filtered by app configuration flags, and
 * resolves mood ids against it. The constructor and updateMoodList fill the cache through
 * updateMoods, which joins special, regular and premium moods in that order. openChangeMood
 * launches the mood picker with a listener that looks the chosen id up in the cache and posts a
 * MoodUpdateEvent on the default EventBus. Configuration changes take effect only after
 * updateMoodList runs again.
 */
package com.evverel.features.profile.mood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.eventbus.events.MoodUpdateEvent;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class responsible for working with mood.
 */
public class MoodsManager {
    /**
     * Callback to notify listeners that the user's mood was updated.
     */
    public interface UserMoodUpdatedCallback {
        void onUserMoodUpdated(final Mood currentUserMood);
    }

    private MoodRepository repository;
    /**
     * Snapshot of the moods to show; only the constructor and updateMoodList replace it.
     */
    private List<Mood> MOODS_FOR_SHOW;

    public MoodsManager(MoodRepository repository) {
        this.repository = repository;
        MOODS_FOR_SHOW = updateMoods();
    }

    public void updateMoodList() {
        MOODS_FOR_SHOW = updateMoods();
    }

    /**
     * Returns the first match, so an id present in several groups resolves to the earliest group
     * (special, then regular, then premium); an unknown id yields a new empty Mood, not null.
     */
    public Mood getMoodForShow(final int id) {
        Mood mood = new Mood();
        for (Mood item : MOODS_FOR_SHOW) {
            if (item.getId() == id) {
                mood = item;
                break;
            }
        }
        return mood;
    }

    /**
     * Builds the list of moods to show, filtered by the app configuration.
     */
    private List<Mood> updateMoods() {
        List<Mood> moodList = new ArrayList<Mood>();
        moodList.addAll(getSpecialMoods());
        moodList.addAll(getRegularMoods());
        moodList.addAll(getPremiumMoods());
        return moodList;
    }

    /**
     * Disabled special moods give an empty list, not null.
     */
    public List<Mood> getSpecialMoods() {
        List<Mood> specialMoods = new ArrayList<Mood>();
        if (AppConfiguration.instance().isSpecialMoodsEnabled()) {
            specialMoods.addAll(repository.getSpecialMoods());
        }
        return specialMoods;
    }

    public List<Mood> getRegularMoods() {
        return repository.getRegularMoods();
    }

    public List<Mood> getPremiumMoods() {
        List<Mood> premiumMoods = new ArrayList<Mood>();
        // The additional premium set is always queried; each pack after it is gated by its own
        // flag.
        premiumMoods.addAll(repository.getAdditionalPremiumSetMoods(AppConfiguration.instance().getAdditionPremiumMoodSet()));
        if(AppConfiguration.instance().isPremiumMoodsPack3Enabled()) {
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

    public void openChangeMood(Context context) {
        final ActivityResultCallback activityResultCallback =
                new ActivityResultCallback();
        // Context must be an OnResultSubscriptionActivity, or this cast throws ClassCastException.
        MoodChangeActivity.show((OnResultSubscriptionActivity) context,
                activityResultCallback);

    }

    private final class ActivityResultCallback implements
            OnResultSubscriptionActivity.OnActivityResultListener {
        @Override
        public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // Returning false leaves results of other requests to other listeners.
            if (requestCode != AppUtils.MOOD_PICKER_REQUEST_CODE) {
                return false;
            }
            int id;
            Mood newMood;
            if (resultCode == Activity.RESULT_OK) {
                // A missing id extra defaults to 0, which is looked up like any other id.
                id = data.getIntExtra("id", 0);
                newMood = getMoodForShow(id);
                final boolean moodForCoins = data.getBooleanExtra("moodForCoins", false);
                postMoodUpdateEvent(newMood, moodForCoins, null);
            } else if (resultCode == 775) {
                final String errorId = data.getStringExtra("error");
                postMoodUpdateEvent(null, false, errorId);
            }
            // Other result codes for this request, such as a cancel, are consumed without posting
            // an event.
            return true;
        }
    }

    private void postMoodUpdateEvent(final Mood updatedMood,
            final boolean isMoodForCoins,
            final String errorId) {
        EventBus.getDefault().post(new MoodUpdateEvent(updatedMood, isMoodForCoins, errorId));
    }
}
