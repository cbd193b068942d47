package com.evverel.home;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.features.search.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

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

    /** A query typed and submitted with the search key runs its search once, not again when the typing delay ends. */
    @Test
    public void submittedQueryIsSearchedOnce() throws Exception {
        HomeSupport.start();
        HomeSupport.logIn(HomeSupport.signUp("submitter"));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        DelayedSearchView searchView = new DelayedSearchView(screen);
        List<String> searched = new ArrayList<>();
        searchView.setOnQueryDoneCallback(searched::add);

        searchView.setQuery("anna", true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(Collections.singletonList("anna"), searched);
    }

    /** A search screen recreated after a rotation keeps its one main screen on the back stack. */
    @Test
    public void recreatedSearchKeepsOneMainScreen() throws Exception {
        HomeSupport.start();
        HomeSupport.logIn(HomeSupport.signUp("rotator"));
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        controller.get().getSupportFragmentManager().executePendingTransactions();

        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
