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
import com.evverel.features.reporting.post.PostReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    /** A turn of the screen while the result prompt shows closes the prompt instead of failing. */
    @Test
    public void resultPromptClosesWhenTheScreenIsRecreated() throws Exception {
        ProfileSupport.signUp("rrtroll");
        ProfileSupport.signUp("rrvictim");
        Intent block = new Intent(ApplicationProvider.getApplicationContext(), BlockReportActivity.class)
                .putExtra("reportTypeExtra", BlockReportActivity.BlockReportType.USER_BLOCK.ordinal())
                .putExtra("reportItemIdExtra", "rrtroll");
        ActivityController<BlockReportActivity> controller = Robolectric.buildActivity(BlockReportActivity.class, block).setup();
        ListView choices = controller.get().findViewById(R.id.listViewItemReportingChoices);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("REPORT_BLOCK") != null);

        controller.recreate();
        AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("REPORT_BLOCK") == null);
    }

    @Test
    public void postReportButtonWaitsForAReason() throws Exception {
        ProfileSupport.signUp("prreporter");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), PostReportActivity.class).putExtra("extraItemId", "7");
        PostReportActivity activity = Robolectric.buildActivity(PostReportActivity.class, open).setup().get();
        activity.findViewById(R.id.reportItemBullingHarassment).performClick();
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.reportChoiceList) != null
                && ((ListView) activity.findViewById(R.id.reportChoiceList)).getChildCount() > 0);
        View report = activity.findViewById(R.id.buttonPostReport);
        assertFalse(report.isEnabled());

        ListView reasons = activity.findViewById(R.id.reportChoiceList);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        assertTrue(report.isEnabled());
    }

    private static android.widget.TextView sheetText(ProfileActivity profile) {
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("MoreMenusBottomSheet");
        return sheet == null || sheet.getDialog() == null ? null : ProfileSupport.findText(
                sheet.getDialog().getWindow().getDecorView(), profile.getString(R.string.profile_block));
    }
}
