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
        HomeSupport.Account me = HomeSupport.signUp("keeper");
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.friendsTabContainer).performClick();
        RecyclerView list = main.findViewById(R.id.friendsRecyclerView);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(list, "buddy Person") != null);
        View star = HomeSupport.itemShowing(list, "buddy Person").findViewById(R.id.friendFavoriteImageView);
        star.performClick();

        AppTestSupport.waitFor(() -> HomeSupport.details(friend.uid).isFavorite());
        assertTrue(star.isShown());
    }

    /** A star shown again before its hiding began still takes the user it is bound to next. */
    @Test
    public void starShownAgainRightAfterHidingTakesTheNextUser() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("mate");
        HomeSupport.Account me = HomeSupport.signUp("binder");
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.friendsTabContainer).performClick();
        RecyclerView list = main.findViewById(R.id.friendsRecyclerView);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(list, "mate Person") != null);
        FavoriteNetworkButton star = HomeSupport.itemShowing(list, "mate Person").findViewById(R.id.friendFavoriteImageView);

        star.hide();
        star.show();
        AppTestSupport.waitFor(() -> star.getScaleX() == 1f);
        User stranger = new User();
        stranger.setFriend(false);
        star.setupFavoritesButton(stranger);
        assertEquals(View.GONE, star.getVisibility());
    }
}
