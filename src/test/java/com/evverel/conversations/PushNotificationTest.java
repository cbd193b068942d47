package com.evverel.conversations;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.features.answerchat.ui.AnswerChatActivity;
import com.evverel.notification.utils.FcmNotificationReceiveService;
import com.evverel.notification.utils.PushIdParser;
import com.evverel.notification.utils.PushNotificationManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void anAnswerChatPushShowsANotificationThatOpensTheChat() throws Exception {
        ConversationsSupport.start();
        ConversationsSupport.signUp("reader");
        FcmNotificationReceiveService service = Robolectric.setupService(FcmNotificationReceiveService.class);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("type_id", "74")
                .addData("stat_id", "chat").addData("id", "42").addData("user_id", "someowner")
                .addData("messages_count", "2").addData("question", "Best pizza?").build());

        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Best pizza?"));
        Intent[] opened = shadowOf(shown.contentIntent).getSavedIntents();
        Intent chat = opened[opened.length - 1];
        assertEquals(AnswerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("42", chat.getStringExtra("chat_id"));
        assertEquals("someowner", chat.getStringExtra("chat_owner_id"));
    }

    @Test
    public void anAnonymousShoutoutPushDoesNotNameTheSender() {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle push = new Bundle();
        push.putString("type_id", "78");
        push.putString("stat_id", "shoutout");
        push.putString("user_name", "Secret Sender");

        // As the push service does, without its tab-counter job, so no request outlives the test.
        PushNotificationManager.instance().showNotification(new PushIdParser().parse(context, push));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertFalse(shadowOf(shown).getContentText().toString().contains("Secret Sender"));
    }

    @Test
    public void aRegistrationPushWithoutANameDoesNotShowNull() {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle push = new Bundle();
        push.putString("type_id", "8");
        push.putString("stat_id", "registration");

        PushNotificationManager.instance().showNotification(new PushIdParser().parse(context, push));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertFalse(shadowOf(shown).getContentText().toString().contains("null"));
    }
}
