package com.evverel.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.user.UserManager;
import com.evverel.features.openfunnel.birthday.BirthdayOpenFunnelActivity;
import com.evverel.features.openfunnel.range.BirthdayRangePickerActivity;
import com.evverel.features.openfunnel.username.UserNameOpenFunnelActivity;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class ShortRegistrationTest {

    @After
    public void stop() throws Exception {
        try {
            AppTestSupport.server().setConfig("isInstallToRegEnabled", false);
            AuthSupport.useConfig("isOpenFunnelEnabled", false);
        } finally {
            GlobalContextKt.stopKoin();
        }
    }

    @Test
    public void shortRegistrationIsFinishedOnTheBirthdayRangeScreen() throws Exception {
        AuthSupport.useConfig("isOpenFunnelEnabled", true);
        AuthSupport.useConfig("isInstallToRegEnabled", true);
        String uid = AuthSupport.freshName();

        Intent rangeIntent = AppTestSupport.nextStarted(enterUserName(uid));
        assertEquals(BirthdayRangePickerActivity.class.getName(), rangeIntent.getComponent().getClassName());
        assertTrue(get(LocalStorage.class).isIncompleteShortRegistrationSession());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        rangeIntent = AppTestSupport.nextStarted(splash);
        assertEquals(BirthdayRangePickerActivity.class.getName(), rangeIntent.getComponent().getClassName());
        BirthdayRangePickerActivity range = Robolectric.buildActivity(BirthdayRangePickerActivity.class, rangeIntent)
                .setup().get();
        String assumedBirthday = get(UserManager.class).getUser().getBirthDate();
        range.findViewById(R.id.btnOverEighteen).performClick();

        Intent main = AppTestSupport.nextStarted(range);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(get(LocalStorage.class).isIncompleteShortRegistrationSession());
        assertEquals(uid, get(UserManager.class).getUser().getUid());
        assertNotEquals(assumedBirthday, get(UserManager.class).getUser().getBirthDate());
    }

    /** Welcome's "create account" in the open funnel, then the user name step sent. */
    private static Activity enterUserName(String uid) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.buttonCreateAccount).performClick();
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(UserNameOpenFunnelActivity.class.getName(), next.getComponent().getClassName());
        UserNameOpenFunnelActivity userName = Robolectric.buildActivity(UserNameOpenFunnelActivity.class, next)
                .setup().get();
        ((EditText) userName.findViewById(R.id.editTextUsernameInput)).setText(uid);
        userName.findViewById(R.id.btnActionNext).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return userName;
    }
}
