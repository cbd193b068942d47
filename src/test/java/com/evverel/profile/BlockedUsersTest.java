package com.evverel.profile;

import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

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

    private static Fragment current(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }
}
