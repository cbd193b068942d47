package com.evverel.coins;

import android.view.View;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void failedSocialSignInShowsAnErrorAndLeavesTheUserOnTheLoginScreen() throws Exception {
        CoinsSupport.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.buttonActionTwitter).performClick();
        assertEquals(View.VISIBLE, login.getLoadingView().getVisibility());
        AppTestSupport.waitFor(() -> login.getLoadingView().getVisibility() == View.GONE);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.errors_generic_social), ShadowToast.getTextOfLatestToast());
    }

    /** The loading view shown again right after it was hidden stays on screen. */
    @Test
    public void loadingShownAgainRightAfterHidingStaysVisible() throws Exception {
        CoinsSupport.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoadingView loading = login.getLoadingView();

        loading.show();
        loading.hide();
        loading.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
