package com.evverel.coins;

import androidx.work.ListenableWorker;

import com.evverel.AppTestSupport;
import com.evverel.core.eventbus.events.ShowDailyBonusEvent;
import com.evverel.core.user.UserManager;
import com.evverel.features.earncoins.EarnCoinsActivity;
import com.evverel.job.dailybonus.DailyBonusJob;
import com.evverel.model.domain.dailybonus.DailyBonus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void dailyBonusJobCreditsTodaysCoinsAndPostsTheBonusForMain() throws Exception {
        CoinsSupport.signUpAndLogIn("bonus");
        UserManager userManager = get(UserManager.class);
        int before = userManager.getUser().getWallet().getTotal();

        assertEquals(ListenableWorker.Result.success(), CoinsSupport.runJob(DailyBonusJob.class));
        DailyBonus bonus = EventBus.getDefault().getStickyEvent(ShowDailyBonusEvent.class).getDailyBonus();
        assertEquals(1, bonus.getToday());
        int coins = bonus.getDays().get(0).getCoins();

        Robolectric.buildActivity(EarnCoinsActivity.class).setup();
        userManager.forceUpdateCurrentUser(null);
        AppTestSupport.waitFor(() -> userManager.getUser().getWallet().getTotal() == before + coins);
    }
}
