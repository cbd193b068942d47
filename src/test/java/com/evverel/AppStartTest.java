package com.evverel;

import android.content.Intent;

import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stopContainer() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void splashLeadsAGuestToWelcome() throws Exception {
        AppTestSupport.pointAppAtServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        Intent next = AppTestSupport.nextStarted(splash);

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
