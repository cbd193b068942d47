package com.evverel.profile;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.profile.mood.Mood;
import com.evverel.features.profile.mood.MoodChangeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void pickedRegularMoodIsSavedToTheProfile() throws Exception {
        ProfileSupport.signUp("moodyuser");
        MoodChangeActivity activity = Robolectric.buildActivity(MoodChangeActivity.class).setup().get();
        View moodView = ((ViewGroup) activity.findViewById(R.id.moods)).getChildAt(2);
        Mood mood = (Mood) moodView.getTag();

        moodView.performClick();

        AppTestSupport.waitFor(activity::isFinishing);
        assertEquals(mood.getId(), ProfileSupport.serverUser("moodyuser").getEmoodjiId());
    }

    @Test
    public void premiumMoodWithoutEnoughCoinsLeavesTheScreenUsable() throws Exception {
        ProfileSupport.signUp("poormooduser");
        // Premium moods and paying for them with coins are switched on by the stand-in's configuration.
        AppTestSupport.loadConfiguration();
        MoodChangeActivity activity = Robolectric.buildActivity(MoodChangeActivity.class).setup().get();
        DialogFragment options = openPremiumMoodOptions(activity);

        options.getDialog().findViewById(R.id.mood_change_pay_for_coins_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();

        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.errors_out_of_coins_short, "\uD83D\uDD25"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(progress.isShowing());
    }

    /** The premium mood options, shown again when the screen turns, still pay for the mood. */
    @Test
    public void premiumMoodOptionsStillPayWhenTheScreenIsRecreated() throws Exception {
        ProfileSupport.signUp("turnedmooduser");
        AppTestSupport.loadConfiguration();
        ActivityController<MoodChangeActivity> controller = Robolectric.buildActivity(MoodChangeActivity.class).setup();
        openPremiumMoodOptions(controller.get());

        controller.recreate();
        DialogFragment options = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PremiumMoodOptionsDialog");
        options.getDialog().findViewById(R.id.mood_change_pay_for_coins_btn).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(controller.get().getString(R.string.errors_out_of_coins_short, "\uD83D\uDD25"), ShadowToast.getTextOfLatestToast());
    }

    private static DialogFragment openPremiumMoodOptions(MoodChangeActivity activity) {
        View premiumMood = ((ViewGroup) activity.findViewById(R.id.premiumMoods)).getChildAt(0);
        // A mood marked new sits in a frame with its badge; the click goes to the mood itself.
        (premiumMood instanceof ViewGroup ? ((ViewGroup) premiumMood).getChildAt(0) : premiumMood).performClick();
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PremiumMoodOptionsDialog") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PremiumMoodOptionsDialog");
    }
}
