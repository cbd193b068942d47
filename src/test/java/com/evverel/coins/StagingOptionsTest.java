package com.evverel.coins;

import android.content.Intent;

import androidx.preference.Preference;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.initialization.Initializer;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.features.welcome.staging.StagingPreferences;
import com.evverel.notification.utils.FcmCallback;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class StagingOptionsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void stagingScreenPointsTheAppAtAnotherHostAndRestartsIt() throws Exception {
        AppTestSupport.pointAppAtServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LocalStorage storage = get(LocalStorage.class);
        storage.setStaging(false);
        Initializer.instance().setup(welcome, storage);
        assertEquals("https://api.service.example:443", Initializer.instance().getServerUrl());

        StagingPreferences screen = new StagingPreferences();
        welcome.getSupportFragmentManager().beginTransaction()
                .add(R.id.staging_prefs_fragment_container, screen, "staging").addToBackStack("welcome").commit();
        welcome.getSupportFragmentManager().executePendingTransactions();
        String port = String.valueOf(AppTestSupport.server().getPort());
        change(screen, R.string.preferenceStagingKey, true);
        change(screen, R.string.preferenceStagingHostKey, "127.0.0.1");
        change(screen, R.string.preferenceStagingPortKey, port);
        assertEquals(port, storage.getStagingPort("443"));

        welcome.getSupportFragmentManager().popBackStackImmediate();

        assertEquals("https://127.0.0.1:" + port, Initializer.instance().getServerUrl());
        Intent restart = AppTestSupport.nextStarted(welcome);
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted app registers for pushes again from its main screen; this also settles the
        // push helper's container lookups while this test's container runs.
        FcmCallback.subscribeForNotifications();
    }

    private static void change(StagingPreferences screen, int key, Object value) {
        Preference preference = screen.findPreference(screen.getString(key));
        preference.callChangeListener(value);
    }
}
