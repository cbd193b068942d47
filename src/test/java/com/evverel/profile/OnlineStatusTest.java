package com.evverel.profile;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class OnlineStatusTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void ownerHidesOnlineStatusFromTheProfileHeader() throws Exception {
        ProfileSupport.signUp("hiddenuser");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileActivity.class)).setup().get();

        activity.findViewById(R.id.textViewOnlineStatus).performClick();
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OnlineStatusBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OnlineStatusBottomSheet");
        AppTestSupport.waitFor(() -> ProfileSupport.findText(sheet.getDialog().getWindow().getDecorView(),
                activity.getString(R.string.settings_profile_s_status_invisible)) != null);
        ((View) ProfileSupport.findText(sheet.getDialog().getWindow().getDecorView(),
                activity.getString(R.string.settings_profile_s_status_invisible)).getParent()).performClick();

        AppTestSupport.waitFor(() -> !ProfileSupport.serverUser("hiddenuser").getShowOnlineStatus());
        assertFalse(ProfileSupport.serverUser("hiddenuser").getShowOnlineStatus());
    }

    @Test
    public void openStatusSheetSurvivesRecreatingTheProfile() throws Exception {
        ProfileSupport.signUp("rotateduser");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileActivity.class)).setup();
        controller.get().findViewById(R.id.textViewOnlineStatus).performClick();
        AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("OnlineStatusBottomSheet") != null);

        controller.recreate();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("OnlineStatusBottomSheet"));
    }
}
