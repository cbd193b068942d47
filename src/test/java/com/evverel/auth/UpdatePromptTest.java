package com.evverel.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evverel.AppTestSupport;
import com.evverel.core.dialog.ApplicationUpdateActivity;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @After
    public void stop() throws Exception {
        try {
            AppTestSupport.server().setConfig("updateEligibleVersions", new ArrayList<String>());
            AuthSupport.useConfig("updateNoThanksButtonHiddenVersions", new ArrayList<String>());
        } finally {
            GlobalContextKt.stopKoin();
        }
    }

    @Test
    public void outdatedVersionIsOfferedAnUpdateAndNoThanksContinuesStartUp() throws Exception {
        AppTestSupport.pointAppAtServer();
        AppTestSupport.server().setConfig("updateEligibleVersions", Collections.singletonList("4.96"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        Intent prompt = AppTestSupport.nextStarted(splash);
        assertEquals(ApplicationUpdateActivity.class.getName(), prompt.getComponent().getClassName());
        ApplicationUpdateActivity update = Robolectric.buildActivity(ApplicationUpdateActivity.class, prompt).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(update).getResultCode());

        Shadows.shadowOf(splash).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertEquals(WelcomeActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheStore() throws Exception {
        AuthSupport.useConfig("updateNoThanksButtonHiddenVersions", Collections.singletonList("4.96"));

        ApplicationUpdateActivity update = Robolectric.buildActivity(ApplicationUpdateActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent store = Shadows.shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evverel", store.getDataString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(update).getResultCode());
    }
}
