package com.evverel.conversations;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.job.notification.LocalNotificationAction;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @After
    public void stop() throws Exception {
        AppTestSupport.server().setConfig("isLocalNotificationEnabled", false);
        AppTestSupport.server().setConfig("localNotificationIntervals", new int[0]);
        GlobalContextKt.stopKoin();
    }

    @Test
    public void leavingTheAppSchedulesAReminderThatOpensWelcome() throws Exception {
        AppTestSupport.server().setConfig("isLocalNotificationEnabled", true);
        AppTestSupport.server().setConfig("localNotificationIntervals", Arrays.asList(3600, 86400));
        ConversationsSupport.start();
        LocalStorage localStorage = get(LocalStorage.class);

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        AppTestSupport.waitFor(localStorage::isLocalNotificationJobStarted);

        Context context = ApplicationProvider.getApplicationContext();
        new LocalNotificationAction(context, AppConfiguration.instance().shouldShowLocalNotifications()).execute();
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("unregistered_1", tap.getStringExtra("localNotificationCode"));
    }
}
