package com.evverel.profile;

import android.view.View;
import android.view.ViewGroup;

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

import static org.junit.Assert.assertEquals;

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
}
