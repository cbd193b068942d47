package com.evverel.conversations;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.notification.utils.FcmNotificationReceiveService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketingPushTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void aCampaignPushShowsItsTextAndItsDeepLinkOpensFromTheSplash() throws Exception {
        ConversationsSupport.start();
        Robolectric.setupService(FcmNotificationReceiveService.class).onMessageReceived(
                new RemoteMessage.Builder("app@fcm").addData("crm", "firebase").addData("title", "Spring news")
                        .addData("text", "Tune your settings").addData("deeplink", "evverel://screen/settings").build());

        Context context = ApplicationProvider.getApplicationContext();
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Spring news", shadowOf(shown).getContentTitle().toString());
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SettingsActivity.class.getName(), target.getComponent().getClassName());

        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(context, SplashScreenActivity.class).putExtra("deeplink", "evverel://screen/settings")).create();
        assertEquals(SettingsActivity.class.getName(),
                AppTestSupport.nextStarted(splash.get()).getComponent().getClassName());
        splash.destroy();
    }
}
