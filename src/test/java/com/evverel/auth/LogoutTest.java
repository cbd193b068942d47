package com.evverel.auth;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.user.UserManager;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void sessionEndedByTheServerLogsTheUserOutToTheSplash() throws Exception {
        String uid = AuthSupport.signUpAndLogIn();
        Application app = ApplicationProvider.getApplicationContext();
        AppTestSupport.server().endSessions(uid);

        get(UserManager.class).forceUpdateCurrentUser();

        AppTestSupport.waitFor(() -> !get(LocalStorage.class).isUserLoggedIn());
        Intent splash = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(app.getString(R.string.errors_session_expired), ShadowToast.getTextOfLatestToast());
    }
}
