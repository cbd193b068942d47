package com.evverel.coins;

import androidx.fragment.app.FragmentActivity;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.user.UserManager;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.purchases.ui.openaction.CoinSaleDialogOpenAction;
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evverel.features.onboarding.trial.OnboardingTrialActivityKt.isOnboardingTrialAvailable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void buyingCoinsWithoutTheStoreOffersNothingAndLeavesTheWalletAsItWas() throws Exception {
        CoinsSupport.signUpAndLogIn("buyer");
        PaymentManager payments = get(PaymentManager.class);
        payments.init();
        int coins = get(UserManager.class).getUser().getWallet().getTotal();
        FragmentActivity wallet = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new CoinSaleDialogOpenAction("buy_coins_wallet").execute(wallet);
        AppTestSupport.waitFor(() -> true);

        String outOfCoins = wallet.getString(R.string.errors_out_of_coins, "\ud83d\udd25").replace(":(", "\ud83d\ude1f");
        assertEquals(outOfCoins, ShadowToast.getTextOfLatestToast());
        assertNull(wallet.getSupportFragmentManager().findFragmentByTag("CoinSaleDialog"));
        assertFalse(payments.isGoogleInAppInitialized());
        assertEquals(coins, get(UserManager.class).getUser().getWallet().getTotal());
    }

    @Test
    public void subscriptionAndTrialStayClosedWithoutTheStore() throws Exception {
        CoinsSupport.signUpAndLogIn("subscriber");
        PaymentManager payments = get(PaymentManager.class);
        payments.init();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new SubscriptionUpgradeDialogOpenAction("deeplink").execute(host);
        AppTestSupport.waitFor(() -> true);

        assertNull(host.getSupportFragmentManager().findFragmentByTag("SubscriptionUpgradeDialog"));
        assertFalse(payments.isSubscriptionsAllowed());
        assertFalse(isOnboardingTrialAvailable(payments));
        assertTrue(get(UserManager.class).getUser().isRegular());
    }
}
