package com.evverel;

import android.content.Intent;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.initialization.Initializer;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;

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

    @Test
    public void splashLeadsAGuestToWelcomeWhenNoAccessTokenComes() throws Exception {
        EvverelApplication app = AppTestSupport.pointAppAtServer();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LocalStorage localStorage = get(LocalStorage.class);
        localStorage.setStagingPort(String.valueOf(closedPort));
        Initializer.instance().setup(app, localStorage);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        Intent next = AppTestSupport.nextStarted(splash);

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
