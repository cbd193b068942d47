package com.evverel.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.stubserver.StubServer;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialSignUpTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** From the app's start: leaving Facebook's login screen reaches the server as a dismissal, from the background. */
    @Test
    public void facebookSignUpOpensFacebooksLoginScreenWhoseDismissalIsTracked() throws Exception {
        AuthSupport.useConfig("isFacebookLoginEnabled", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, AppTestSupport.nextStarted(splash))
                .setup().get();

        welcome.findViewById(R.id.buttonSignUpFacebook).performClick();

        Intent next = AppTestSupport.nextStarted(welcome);
        assertEquals(FacebookActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(welcome).receiveResult(next, Activity.RESULT_CANCELED, null);
        StubServer server = AppTestSupport.server();
        AppTestSupport.waitFor(() -> server.tracked().stream().anyMatch(event ->
                event.get("path").getAsString().equals("/track_view/soc_dismiss")
                        && event.get("screen_src").getAsString().equals("reg") && event.get("soc_src").getAsString().equals("fb")));
    }

    @Test
    public void googleSignUpIsOfferedOnlyWhereGooglePlayServicesRun() throws Exception {
        AuthSupport.useConfig("isGoogleSignInEnabled", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // This host has no Google Play services: no button that does nothing.
        assertEquals(View.GONE, welcome.findViewById(R.id.buttonSignUpGoogle).getVisibility());
    }
}
