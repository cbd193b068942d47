package com.evverel.auth;

import android.content.Intent;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.features.maintenance.MaintenanceActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.network.error.APIError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @After
    public void stop() throws Exception {
        AppTestSupport.server().setMaintenance(false);
        GlobalContextKt.stopKoin();
    }

    @Test
    public void maintenanceAnswerOpensTheMaintenanceScreenOnceUntilTheServerIsBack() throws Exception {
        AppTestSupport.pointAppAtServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppTestSupport.server().setMaintenance(true);

        AtomicInteger failed = new AtomicInteger();
        ConfigUpdateManager.DefaultConfigCallback counting = new ConfigUpdateManager.DefaultConfigCallback() {
            @Override
            public void onConfigurationLoadingError(APIError error) {
                failed.incrementAndGet();
            }
        };

        // The first maintenance answer cancels the requests still pending (a background job's answer may come
        // first and cancel this one), so only the load after the screen opened is counted.
        get(ConfigUpdateManager.class).loadConfiguration(new ConfigUpdateManager.DefaultConfigCallback());
        Intent screen = AppTestSupport.nextStarted(welcome);
        assertEquals(MaintenanceActivity.class.getName(), screen.getComponent().getClassName());
        get(ConfigUpdateManager.class).loadConfiguration(counting);
        AppTestSupport.waitFor(() -> failed.get() == 1);
        assertNull("shown once", Shadows.shadowOf(welcome).getNextStartedActivity());

        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, screen).setup().get();
        maintenance.onBackPressed();
        assertFalse(maintenance.isFinishing());

        AppTestSupport.server().setMaintenance(false);
        maintenance.findViewById(R.id.reloadBtn).performClick();
        AppTestSupport.waitFor(maintenance::isFinishing);
    }
}
