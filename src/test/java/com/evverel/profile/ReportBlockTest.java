package com.evverel.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.profile.ProfileActivity;
import com.evverel.features.reporting.BlockReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportBlockTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void userBlockedFromTheProfileMenuIsBlockedOnTheServer() throws Exception {
        ProfileSupport.signUp("rbtroll");
        ProfileSupport.signUp("rbvictim");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.getIntent(
                ApplicationProvider.getApplicationContext(), "rbtroll", null, null)).setup().get();
        AppTestSupport.waitFor(() -> "Name rbtroll".contentEquals(
                ((android.widget.TextView) profile.findViewById(R.id.textViewProfileFullName)).getText()));

        profile.findViewById(R.id.profileMoreMenuIcon).performClick();
        AppTestSupport.waitFor(() -> sheetText(profile) != null);
        ((View) sheetText(profile).getParent()).performClick();

        Intent report = AppTestSupport.nextStarted(profile);
        assertEquals(BlockReportActivity.class.getName(), report.getComponent().getClassName());
        BlockReportActivity activity = Robolectric.buildActivity(BlockReportActivity.class, report).setup().get();
        ListView choices = activity.findViewById(R.id.listViewItemReportingChoices);
        choices.performItemClick(choices.getChildAt(0), 0, 0);

        AppTestSupport.waitFor(() -> ProfileSupport.serverUser("rbtroll").isBlocked());
    }

    private static android.widget.TextView sheetText(ProfileActivity profile) {
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("MoreMenusBottomSheet");
        return sheet == null || sheet.getDialog() == null ? null : ProfileSupport.findText(
                sheet.getDialog().getWindow().getDecorView(), profile.getString(R.string.profile_block));
    }
}
