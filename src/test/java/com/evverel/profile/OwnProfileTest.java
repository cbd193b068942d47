package com.evverel.profile;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.asking.AskingSupport;
import com.evverel.core.view.avatar.AvatarAsInitialsUtils;
import com.evverel.features.profile.ProfileActivity;
import com.evverel.features.profile.wallet.WalletFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void ownProfileShowsHeaderAndAnswers() throws Exception {
        AppTestSupport.server().setConfig("isCoinsSaleInWalletEnabled", true);
        AppTestSupport.server().setConfig("isCoinsRewardVideoEnabled", true);
        ProfileSupport.signUp("opasker");
        ProfileSupport.signUp("opowner");
        ProfileSupport.answered("opasker", "opowner", "Favourite colour?", "Green");

        AskingSupport.startApp(); // the server configuration, as the splash screen loads it
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileActivity.class)).setup().get();
        TextView name = activity.findViewById(R.id.textViewProfileFullName);
        AppTestSupport.waitFor(() -> "Name opowner".contentEquals(name.getText()));
        assertEquals("@opowner", ((TextView) activity.findViewById(R.id.textViewProfileUserId)).getText().toString());

        AppTestSupport.waitFor(() -> ProfileSupport.findText(activity.findViewById(R.id.profileViewPager), "Green") != null);
        // The wallet tab, with the earn button beside the buy button.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.walletEarnTextView) != null
                && activity.findViewById(R.id.walletEarnTextView).isShown() && activity.findViewById(R.id.walletBuyCoinsTextView).isShown());
    }

    /** The wallet page fills its list again when its view is rebuilt, as the pager does for a page it let go. */
    @Test
    public void walletFillsItsListAgainWhenItsViewIsRebuilt() throws Exception {
        ProfileSupport.signUp("wpowner");
        AskingSupport.startApp();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ProfileActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> walletList(activity) != null && walletList(activity).getChildCount() > 0);
        Fragment wallet = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .stream().filter(fragment -> fragment instanceof WalletFragment).findFirst().get();

        wallet.getParentFragmentManager().beginTransaction().detach(wallet).commitNow();
        wallet.getParentFragmentManager().beginTransaction().attach(wallet).commitNow();
        AppTestSupport.waitFor(() -> walletList(activity) != null && walletList(activity).getChildCount() > 0);
    }

    private static RecyclerView walletList(ProfileActivity activity) {
        return activity.findViewById(R.id.walletRecyclerView);
    }

    /** A name with a symbol between its words still gets the initials of both words. */
    @Test
    public void nameWithASymbolBetweenWordsGetsBothInitials() {
        assertEquals("TJ", AvatarAsInitialsUtils.INSTANCE.getInitials("Tom & Jerry", true));
    }
}
