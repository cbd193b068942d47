package com.evverel.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.maincontainer.SideMenuAdapter;
import com.evverel.core.maincontainer.SideMenuModel;
import com.evverel.core.maincontainer.SideMenuViewType;
import com.evverel.features.gdpr.GdprPrivacyBlockActivity;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.job.appopen.AppOpeningLoggerJob;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.fenmelio.appconsentv3.ui.AppConsentSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.koin.java.KoinJavaComponent.get;

/** What the app starts with its first screens: side menu, consents, the ads consent notice, app-open log. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void sideMenuOpensWithTheUsersLanguage() throws Exception {
        AuthSupport.signUpAndLogIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppTestSupport.waitFor(() -> hamburger(main.getWindow().getDecorView()) != null);
        hamburger(main.getWindow().getDecorView()).performClick();

        RecyclerView menu = main.findViewById(R.id.menuRecyclerView);
        List<SideMenuModel> rows = ((SideMenuAdapter) menu.getAdapter()).getItemList();
        menu.scrollToPosition(rows.indexOf(rows.stream().filter(row -> row.getType() == SideMenuViewType.LANGUAGE)
                .findFirst().get()));
        AppTestSupport.waitFor(() -> {
            TextView language = menu.findViewById(R.id.tvSideLanguageTitle);
            return language != null && "English".contentEquals(language.getText());
        });
    }

    @Test
    public void agreeingToTheConsentsClosesTheScreenWithItsMessage() throws Exception {
        AuthSupport.signUpAndLogIn();
        GdprPrivacyBlockActivity gdpr = Robolectric.buildActivity(GdprPrivacyBlockActivity.class).setup().get();

        gdpr.findViewById(R.id.gdprAgreeButton).performClick();

        AppTestSupport.waitFor(gdpr::isFinishing);
        assertEquals(gdpr.getString(R.string.about_gdpr_all_set, "\uD83E\uDD18"), ShadowToast.getTextOfLatestToast().toString());
        // The screen's fallback where emoji fail: a report through Crashlytics.
        get(CrashlyticsHelper.class).logException("emojiCompatInToastCrashed", new IllegalStateException());
    }

    @Test
    public void mainScreenAsksForTheAdsConsentNoticeOnceItsTimeHasCome() throws Exception {
        AuthSupport.signUpAndLogIn();
        AuthSupport.useConfig("isCmpDialogEnabled", true);
        try {
            LocalStorage storage = get(LocalStorage.class);
            Robolectric.buildActivity(MainActivity.class).setup();
            assertNotEquals(0L, storage.getCmpDialogShowTimestamp());
            assertFalse(AppConsentSDK.INSTANCE.isSdkInitialized());

            storage.setCmpDialogShowTimestamp(1);
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(AppConsentSDK.INSTANCE.isSdkInitialized());
        } finally {
            AppTestSupport.server().setConfig("isCmpDialogEnabled", false);
        }
    }

    @Test
    public void openingTheAppSchedulesTheAppOpeningLog() throws Exception {
        AppTestSupport.pointAppAtServer();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        WorkManager work = WorkManager.getInstance(ApplicationProvider.getApplicationContext());
        AppTestSupport.waitFor(() -> {
            try {
                return !work.getWorkInfosByTag(AppOpeningLoggerJob.class.getName()).get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The toolbar's menu button, once the main screen has set it up. */
    private static View hamburger(View view) {
        if (view.getId() == R.id.hamburgerButton && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = hamburger(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
