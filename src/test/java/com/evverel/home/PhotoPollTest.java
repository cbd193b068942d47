package com.evverel.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.photopolls.PhotoPollDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPollTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void pollVotedOnTheWallOpensItsDetailsWithTheVoter() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("friend");
        HomeSupport.Account me = HomeSupport.signUp("voter");
        WallTest.createPoll(friend, "Which lake is bluer?");
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView wall = main.findViewById(R.id.timelineRecycler);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(wall, "Which lake is bluer?") != null);
        View card = HomeSupport.itemShowing(wall, "Which lake is bluer?");

        card.findViewById(R.id.choice1Button).performClick();
        AppTestSupport.waitFor(() -> card.findViewById(R.id.choice1Button).isSelected());
        card.performClick();

        Intent details = AppTestSupport.nextStarted(main);
        PhotoPollDetailsActivity screen = Robolectric.buildActivity(PhotoPollDetailsActivity.class, details).setup().get();
        RecyclerView voters = screen.findViewById(R.id.photopollDetailsRecyclerView);
        AppTestSupport.waitFor(() -> HomeSupport.scrolledTo(voters, "voter Person") != null);
    }
}
