package com.evverel.home;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.search.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** The search screen opens on its list of ways to find people and of people to follow, above the banner. */
    @Test
    public void searchScreenSuggestsPeopleToFollow() throws Exception {
        HomeSupport.start();
        HomeSupport.signUp("popular");
        HomeSupport.logIn(HomeSupport.signUp("seeker"));

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return HomeSupport.itemShowing(list, "popular Person") != null;
        });
    }
}
