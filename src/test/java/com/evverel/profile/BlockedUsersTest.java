package com.evverel.profile;

import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void blockedUserIsListedInSettingsAndUnblocked() throws Exception {
        ProfileSupport.signUp("bupest");
        ProfileSupport.signUp("buowner");
        AtomicReference<ResponseWrapper<ResponseOk>> blocked = new AtomicReference<>();
        new BlockReportRequest(BlockReportActivity.BlockReportType.USER_BLOCK, "bupest", null, true, blocked::set).execute();
        AppTestSupport.waitFor(() -> blocked.get() != null);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        settings.onPreferenceTreeClick(settings.findPreference("blockedUsers"));
        AppTestSupport.waitFor(() -> current(activity) instanceof BlockedListPreference
                && ProfileSupport.findText(current(activity).getView(), "Name bupest") != null);

        ToggleButton toggle = current(activity).getView().findViewById(R.id.buttonUnblockToggle);
        toggle.setChecked(false);
        current(activity).onOptionsItemSelected(new RoboMenuItem(R.id.actionPreferenceSave));

        AppTestSupport.waitFor(() -> !ProfileSupport.serverUser("bupest").isBlocked());
        AppTestSupport.waitFor(() -> !(current(activity) instanceof BlockedListPreference)
                && activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
    }

    @Test
    public void onlyTheUserUncheckedBeforeScrollingIsUnblocked() throws Exception {
        int count = 20;
        for (int i = 0; i < count; i++) {
            ProfileSupport.signUp("bumany" + i);
        }
        ProfileSupport.signUp("bumanyowner");
        for (int i = 0; i < count; i++) {
            AtomicReference<ResponseWrapper<ResponseOk>> blocked = new AtomicReference<>();
            new BlockReportRequest(BlockReportActivity.BlockReportType.USER_BLOCK, "bumany" + i, null, true, blocked::set).execute();
            AppTestSupport.waitFor(() -> blocked.get() != null);
        }

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        settings.onPreferenceTreeClick(settings.findPreference("blockedUsers"));
        AppTestSupport.waitFor(() -> current(activity) instanceof BlockedListPreference
                && ((RecyclerView) current(activity).getView().findViewById(R.id.listViewBlacklist)).getAdapter().getItemCount() == count);
        RecyclerView list = current(activity).getView().findViewById(R.id.listViewBlacklist);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        String unblockedName = String.valueOf(((android.widget.TextView) firstRow.findViewById(R.id.textViewFullName)).getText());
        ((ToggleButton) firstRow.findViewById(R.id.buttonUnblockToggle)).setChecked(false);

        // Scrolling to the end rebinds the recycled rows to other blocked users.
        while (list.findViewHolderForAdapterPosition(count - 1) == null) {
            list.scrollBy(0, 40);
        }
        current(activity).onOptionsItemSelected(new RoboMenuItem(R.id.actionPreferenceSave));

        String unblockedUid = unblockedName.substring("Name ".length());
        AppTestSupport.waitFor(() -> !ProfileSupport.serverUser(unblockedUid).isBlocked());
        for (int i = 0; i < count; i++) {
            if (!("bumany" + i).equals(unblockedUid)) {
                assertTrue(ProfileSupport.serverUser("bumany" + i).isBlocked());
            }
        }
    }

    private static Fragment current(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }
}
