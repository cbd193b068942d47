package com.evverel.auth;

import android.content.Intent;
import android.view.View;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.welcome.WelcomeActivity;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SocialSignUpTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void facebookSignUpOpensFacebooksLoginScreen() throws Exception {
        AuthSupport.useConfig("isFacebookLoginEnabled", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        welcome.findViewById(R.id.buttonSignUpFacebook).performClick();

        Intent next = AppTestSupport.nextStarted(welcome);
        assertEquals(FacebookActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void googleSignUpIsOfferedOnlyWhereGooglePlayServicesRun() throws Exception {
        AuthSupport.useConfig("isGoogleSignInEnabled", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // This host has no Google Play services: no button that does nothing.
        assertEquals(View.GONE, welcome.findViewById(R.id.buttonSignUpGoogle).getVisibility());
    }
}
