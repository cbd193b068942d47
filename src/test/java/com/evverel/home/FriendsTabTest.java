package com.evverel.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.friends.FavoriteNetworkButton;
import com.evverel.model.domain.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void friendsTabListsFollowedUsersAndMarksAFavourite() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("buddy");
        View star = starOfFollowedFriend(friend, "buddy Person", "keeper");
        star.performClick();

        AppTestSupport.waitFor(() -> HomeSupport.details(friend.uid).isFavorite());
        assertTrue(star.isShown());
    }

    /** A star shown again before its hiding began still takes the user it is bound to next. */
    @Test
    public void starShownAgainRightAfterHidingTakesTheNextUser() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("mate");
        FavoriteNetworkButton star = starOfFollowedFriend(friend, "mate Person", "binder");

        star.hide();
        star.show();
        AppTestSupport.waitFor(() -> star.getScaleX() == 1f);
        User stranger = new User();
        stranger.setFriend(false);
        star.setupFavoritesButton(stranger);
        assertEquals(View.GONE, star.getVisibility());
    }

    /** Logs in as a new user who follows the friend, opens the friends tab and gives the friend's star. */
    private static FavoriteNetworkButton starOfFollowedFriend(HomeSupport.Account friend, String friendName, String myName)
            throws Exception {
        HomeSupport.Account me = HomeSupport.signUp(myName);
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.friendsTabContainer).performClick();
        RecyclerView list = main.findViewById(R.id.friendsRecyclerView);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(list, friendName) != null);
        return HomeSupport.itemShowing(list, friendName).findViewById(R.id.friendFavoriteImageView);
    }
}
