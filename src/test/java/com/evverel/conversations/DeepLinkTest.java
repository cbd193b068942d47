package com.evverel.conversations;

import android.content.Intent;
import android.net.Uri;

import com.evverel.core.activity.RequestHandlingActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.notification.deeplink.DeepLinkResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.koin.java.KoinJavaComponent.get;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final String THREAD_LINK = "evverel://thread/someowner/123";

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void aThreadLinkWaitsForLoginThenOpensTheThread() throws Exception {
        ConversationsSupport.start();
        RequestHandlingActivity loggedOut = open(THREAD_LINK);
        Intent welcome = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(THREAD_LINK, get(DeepLinkResolver.class).getDeferredDeepLink());

        ConversationsSupport.signUp("linked");
        Intent thread = shadowOf(open(THREAD_LINK)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("123", thread.getStringExtra("threadId"));
        assertEquals("someowner", thread.getStringExtra("threadOwner"));
    }

    @Test
    public void aThreadLinkWithoutItsThreadIdOpensTheMainScreen() throws Exception {
        ConversationsSupport.start();
        ConversationsSupport.signUp("linked");

        Intent main = shadowOf(open("evverel://thread/someowner")).getNextStartedActivity();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("threadId"));
    }

    @Test
    public void aPhotoPollLinkWithoutANumberOpensTheMainScreen() throws Exception {
        ConversationsSupport.start();
        ConversationsSupport.signUp("linked");

        Intent main = shadowOf(open("evverel://photopoll/latest")).getNextStartedActivity();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static RequestHandlingActivity open(String link) {
        return Robolectric.buildActivity(RequestHandlingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }
}
