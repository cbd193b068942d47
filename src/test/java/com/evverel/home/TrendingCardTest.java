package com.evverel.home;

import android.view.View;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.maincontainer.MainPresenter;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class TrendingCardTest {

    @After
    public void stop() throws Exception {
        AppTestSupport.server().setConfig("isDailyBonusEnabled", true);
        AppTestSupport.server().setConfig("trendingUsersCardShowPeriodMillis", 86400000L);
        GlobalContextKt.stopKoin();
    }

    /** Start-up dialogs run on each start of Main; the third one after them loads the trending user, whose follow works. */
    @Test
    public void thirdStartOfMainShowsTheTrendingUserToFollow() throws Exception {
        // No daily bonus pending: while its job waits, start-up dialogs are held back.
        AppTestSupport.server().setConfig("isDailyBonusEnabled", false);
        AppTestSupport.server().setConfig("trendingUsersCardShowPeriodMillis", 1000L);
        HomeSupport.start();
        HomeSupport.Account star = HomeSupport.signUp("star");
        HomeSupport.Account me = HomeSupport.signUp("fan");
        HomeSupport.logIn(me);
        LocalStorage storage = get(LocalStorage.class);
        for (int i = 0; i < 2; i++) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AppTestSupport.waitFor(() -> ((MainPresenter) ReflectionHelpers.getField(main.get(), "presenter")).getRequiredDialogsResolved());
            main.pause().stop().destroy();
            assertFalse(storage.isThirdStartAfterAllPromoShown());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = main.findViewById(R.id.trendingUsersCard);
        assertFalse(card.isShown());
        AppTestSupport.waitFor(() -> HomeSupport.showsText(card, star.user.getFullName()));

        main.findViewById(R.id.trendingFollowingAction).performClick();
        AppTestSupport.waitFor(() -> HomeSupport.details(star.uid).isFollower());
    }
}
