package com.evverel.coins;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.AdManager;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.user.UserManager;
import com.evverel.features.coinsale.CoinsSaleRewardedVideoFinishDialogOpenAction;
import com.evverel.features.earncoins.EarnCoinsActivity;
import com.evverel.features.earncoins.EarnCoinsPresenter;
import com.evverel.features.earncoins.EarnCoinsRepository;
import com.evverel.features.earncoins.EarnCoinsRepositoryImpl;
import com.evverel.features.market.MarketActivity;
import com.evverel.network.error.APIError;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void earnScreenListsWaysToEarnAndNoVideoWithoutAnAd() throws Exception {
        CoinsSupport.signUpAndLogIn("earn");
        EarnCoinsActivity activity = Robolectric.buildActivity(EarnCoinsActivity.class).setup().get();
        AppTestSupport.waitFor(() -> true);

        List<String> titles = new ArrayList<>();
        collectTitles(activity.findViewById(R.id.earnCoinsRecycler), titles);
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.inbox_answer)));
        assertFalse(titles.contains(activity.getString(R.string.profile_mood_premium_moods_alert_confirm_button)));
    }

    /** The offer of one more video, shown once a coin sale's video has paid, stays when the screen turns. */
    @Test
    public void offerOfOneMoreVideoStaysWhenTheScreenIsRecreated() throws Exception {
        AppTestSupport.server().setConfig("rewardedVideoAdUnit", "coins-video");
        try {
            CoinsSupport.signUpAndLogIn("again");
            ActivityController<EarnCoinsActivity> controller = Robolectric.buildActivity(EarnCoinsActivity.class).setup();
            new CoinsSaleRewardedVideoFinishDialogOpenAction("buy_coins").execute(controller.get());
            AppTestSupport.waitFor(() -> offer(controller.get()) != null && offer(controller.get()).getView() != null);

            controller.recreate();
            AppTestSupport.waitFor(() -> offer(controller.get()) != null && offer(controller.get()).getView() != null);
        } finally {
            AppTestSupport.server().setConfig("rewardedVideoAdUnit", "");
        }
    }

    private static Fragment offer(EarnCoinsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("CoinsSaleRewardedVideoFinishDialog");
    }

    /** A market offer's confirmation, shown again when the screen turns, still buys the offer. */
    @Test
    public void marketConfirmationStillBuysWhenTheScreenIsRecreated() throws Exception {
        CoinsSupport.signUpAndLogIn("market");
        ActivityController<MarketActivity> controller = Robolectric.buildActivity(MarketActivity.class).setup();
        RecyclerView offers = controller.get().findViewById(R.id.rvMarketOffers);
        AppTestSupport.waitFor(() -> offers.getChildCount() > 0);
        offers.getChildAt(0).findViewById(R.id.btnMarketBuy).performClick();
        AppTestSupport.waitFor(() -> confirmation(controller.get()) != null);

        controller.recreate();
        AppTestSupport.waitFor(() -> confirmation(controller.get()) != null);
        ShadowToast.reset();
        confirmation(controller.get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static AlertDialog confirmation(MarketActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("offer_dialog");
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    @Test
    public void noVideoForTheUserLeavesTheWatchItemOut() throws Exception {
        CoinsSupport.signUpAndLogIn("novideo");
        EarnCoinsActivity activity = Robolectric.buildActivity(EarnCoinsActivity.class).setup().get();
        AdManager adManager = (AdManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdManager.class},
                (proxy, method, args) -> method.getName().equals("isAdSDKInitialized") ? true : null);
        EarnCoinsRepository repository = new EarnCoinsRepository() {
            @Override
            public void fetchVideoAdIsAvailable(EarnCoinsRepository.Callback callback) {
                callback.onVideoAvailable(false);
            }

            @Override
            public void sendWatchedVideoReward(String sourceScreenName, EarnCoinsRepository.Callback callback) {
            }
        };
        new EarnCoinsPresenter(activity, get(UserManager.class), adManager, repository, get(LocalStorage.class),
                AppConfiguration.instance()).tryInitRewardedVideo(activity);
        AppTestSupport.waitFor(() -> true);

        List<String> titles = new ArrayList<>();
        collectTitles(activity.findViewById(R.id.earnCoinsRecycler), titles);
        assertFalse(titles.toString(), titles.contains(activity.getString(R.string.profile_mood_premium_moods_alert_confirm_button)));
    }

    @Test
    public void watchedVideoCreditsCoinsUntilTheDailyLimit() throws Exception {
        CoinsSupport.signUpAndLogIn("video");
        Robolectric.buildActivity(EarnCoinsActivity.class).setup();
        UserManager userManager = get(UserManager.class);
        int before = userManager.getUser().getWallet().getTotal();
        AtomicReference<Object> result = new AtomicReference<>();
        EarnCoinsRepository.Callback callback = new EarnCoinsRepository.Callback() {
            @Override
            public void onVideoAvailable(boolean available) {
                result.set(available);
            }

            @Override
            public void onEarnedCoins() {
                result.set("earned");
            }

            @Override
            public void onEarnCoinsError(APIError error) {
                result.set(error.getErrorId());
            }
        };
        EarnCoinsRepositoryImpl repository = new EarnCoinsRepositoryImpl();
        for (int i = 0; i < 10; i++) {
            result.set(null);
            repository.sendWatchedVideoReward("Earn COINS Video", callback);
            AppTestSupport.waitFor(() -> result.get() != null);
            assertEquals("earned", result.get());
        }
        result.set(null);
        repository.fetchVideoAdIsAvailable(callback);
        AppTestSupport.waitFor(() -> result.get() != null);
        assertEquals(false, result.get());
        result.set(null);
        repository.sendWatchedVideoReward("Earn COINS Video", callback);
        AppTestSupport.waitFor(() -> result.get() != null);
        assertEquals("limit_exceeded", result.get());

        AtomicReference<Boolean> updated = new AtomicReference<>(false);
        userManager.forceUpdateCurrentUser(new com.evverel.core.user.UserUpdateCallback() {
            @Override
            public void onSuccess(com.evverel.model.domain.user.User user) {
                updated.set(true);
            }
        });
        AppTestSupport.waitFor(updated::get);
        assertEquals(before + 50, userManager.getUser().getWallet().getTotal());
    }

    private static void collectTitles(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
