package com.evverel.home;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.friends.FriendsFragment;
import com.evverel.features.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainContainerTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void tabsSwitchThePagesOfTheMainScreen() throws Exception {
        HomeSupport.start();
        HomeSupport.logIn(HomeSupport.signUp("tabs"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        main.findViewById(R.id.friendsTabContainer).performClick();
        AppTestSupport.waitFor(() -> pager.getCurrentItem() == 3);
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FriendsFragment && f.isResumed()));
        main.findViewById(R.id.inboxTabContainer).performClick();
        assertTrue(pager.getCurrentItem() == 1);

        ((DrawerLayout) main.findViewById(R.id.navigationDrawerLayout)).openDrawer(GravityCompat.START, false);
        RecyclerView menu = main.findViewById(R.id.menuRecyclerView);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(menu, main.getString(R.string.sidemenu_settings)) != null);
        View settings = HomeSupport.itemShowing(menu, main.getString(R.string.sidemenu_settings));
        assertTrue(settings.getHeight() < menu.getHeight());
        settings.performClick();
        assertEquals(SettingsActivity.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
    }
}
