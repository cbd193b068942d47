package com.evverel.auth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void welcomeKeepsTheInviteAndLeadsToLogInAndToSignUp() throws Exception {
        AppTestSupport.pointAppAtServer();
        Uri invite = Uri.parse("https://example.com/someone?it=inv42");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, invite)).setup().get();

        assertEquals("inv42", get(LocalStorage.class).getInstalledInviteToken());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcomeBottomButtonsContainer).getVisibility());

        welcome.findViewById(R.id.loginLabel).performClick();
        Intent login = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(invite, login.getData());

        welcome.findViewById(R.id.buttonCreateAccount).performClick();
        Intent register = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
    }

    @Test
    public void welcomeKeepsTheInviteOfANewIntent() throws Exception {
        AppTestSupport.pointAppAtServer();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/someone?it=inv43")));

        assertEquals("inv43", get(LocalStorage.class).getInstalledInviteToken());
    }
}
