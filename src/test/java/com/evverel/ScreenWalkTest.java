package com.evverel;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evverel.auth.AuthSupport;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way in from the app's start by touch, on a phone of 360 by 740 dp with native graphics: each screen's
 * controls have a size and lie on the screen, and a touch at a control's centre reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @After
    public void stopContainer() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void aUserReachesSignInTheTabsAndTheComposerByTouch() throws Exception {
        AppTestSupport.pointAppAtServer();
        String uid = AuthSupport.freshName();
        AuthSupport.signUp(uid);

        // The splash keeps its window from drawing until the next screen starts: it is not shown here.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().start().resume().get();
        Activity welcome = open(AppTestSupport.nextStarted(splash), WelcomeActivity.class);
        checkControls(welcome);
        touch(welcome, R.id.loginLabel);

        Activity login = open(Shadows.shadowOf(welcome).getNextStartedActivity(), LoginActivity.class);
        checkControls(login);
        touch(login, R.id.usernameInput);
        assertTrue(login.findViewById(R.id.usernameInput).isFocused());
        ((EditText) login.findViewById(R.id.usernameInput)).setText(uid);
        touch(login, R.id.passwordInput);
        assertTrue(login.findViewById(R.id.passwordInput).isFocused());
        ((EditText) login.findViewById(R.id.passwordInput)).setText(AuthSupport.PASSWORD);
        touch(login, R.id.buttonActionLogin);

        Activity main = open(AppTestSupport.nextStarted(login), MainActivity.class);
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        int[] tabs = {R.id.homeTabContainer, R.id.inboxTabContainer, R.id.notificationsTabContainer, R.id.friendsTabContainer};
        for (int page = tabs.length - 1; page >= 0; page--) {
            touch(main, tabs[page]);
            assertEquals(page, pager.getCurrentItem());
            checkControls(main);
        }
        touch(main, R.id.askQuestionTabIcon);

        Activity composer = open(Shadows.shadowOf(main).getNextStartedActivity(), ComposeQuestionActivity.class);
        checkControls(composer);
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Touches the centre of the control, which has to show with a size, whole on the screen. */
    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        String name = activity.getResources().getResourceEntryName(id);
        assertTrue(name + " shows", view.isShown());
        assertOnScreen(activity, view, name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Every control that shows outside a scrolling list or page has a size and lies whole on the screen. */
    private static void checkControls(Activity activity) {
        ShadowLooper.idleMainLooper();
        checkControls(activity, activity.getWindow().getDecorView());
    }

    private static void checkControls(Activity activity, View view) {
        if (!view.isShown() || view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ViewPager) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText) {
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : activity.getResources().getResourceEntryName(view.getId());
            assertOnScreen(activity, view, name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(activity, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void assertOnScreen(Activity activity, View view, String name) {
        View decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " has a size: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies on the screen at " + at[0] + "," + at[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= decor.getWidth()
                        && at[1] + view.getHeight() <= decor.getHeight());
    }
}
