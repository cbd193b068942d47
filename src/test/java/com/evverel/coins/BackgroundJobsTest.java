package com.evverel.coins;

import androidx.work.ListenableWorker;

import com.evverel.AppTestSupport;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.job.appopen.AppOpeningLoggerJob;
import com.evverel.job.rlt.ConfigUpdateJob;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void configRefreshJobAppliesTheServedConfiguration() throws Exception {
        AppTestSupport.pointAppAtServer();
        get(ConfigUpdateManager.class).resetLastUpdate();
        AppTestSupport.server().setConfig("dailyBonusDialogShowDelaySeconds", 42);
        try {
            assertEquals(ListenableWorker.Result.success(), CoinsSupport.runJob(ConfigUpdateJob.class));
            assertEquals(42, AppConfiguration.instance().getDailyBonusDialogShowDelaySeconds());
        } finally {
            AppTestSupport.server().setConfig("dailyBonusDialogShowDelaySeconds", 1);
        }
    }

    @Test
    public void appOpeningJobIsAcceptedByTheServer() throws Exception {
        CoinsSupport.signUpAndLogIn("opener");
        LocalStorage storage = get(LocalStorage.class);
        storage.addPageViewEvent("{\"page\":\"Earn COINS\"}");

        assertEquals(ListenableWorker.Result.success(), CoinsSupport.runJob(AppOpeningLoggerJob.class));
        assertNull(storage.getPageViewEvents());
    }
}
