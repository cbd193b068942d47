package com.evverel.home;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void wallShowsTheAnswersOfFollowedUsers() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("friend");
        HomeSupport.Account me = HomeSupport.signUp("reader");
        HomeSupport.askAndAnswer(me, friend, "What is your favourite river?", "The Danube, by far");
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppTestSupport.waitFor(() -> HomeSupport.showsText(main.findViewById(R.id.timelineRecycler), "The Danube, by far"));
    }
}
