package com.evverel.asking;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.R;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.communication.inbox.ui.fragment.CoreQuestionInboxListFragment;
import com.google.android.material.snackbar.Snackbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static com.evverel.AppTestSupport.waitFor;
import static com.evverel.asking.InboxTest.inboxFragment;
import static com.evverel.asking.InboxTest.inboxList;
import static com.evverel.asking.InboxTest.serverInboxShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Apart from InboxTest: as a third case there, after two cases whose main screens stay open in the same JVM, its
 * first configuration load got no answer in most runs.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxLeavingTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** Leaving the inbox for another main tab while the undo bar shows deletes the question, as leaving its inbox tab does. */
    @Test
    public void leavingTheInboxWithTheUndoBarShowingDeletesTheQuestion() throws Exception {
        String me = AskingSupport.freshName("leaver");
        AskingSupport.signUp(me);
        AskingSupport.signUp(AskingSupport.freshName("curious"));
        AskingSupport.ask(me, "Which town do you miss?", true);
        AskingSupport.logIn(me);

        Intent intent = BaseMainActivity.getInboxIntent(ApplicationProvider.getApplicationContext(), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> inboxList(main.getSupportFragmentManager()) != null
                && AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), "Which town do you miss?") != null);
        AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), "Which town do you miss?")
                .findViewById(R.id.moreMenuDelete).performClick();
        Field field = CoreQuestionInboxListFragment.class.getDeclaredField("snackbar");
        field.setAccessible(true);
        Snackbar bar = (Snackbar) field.get(inboxFragment(main.getSupportFragmentManager()));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(bar.isShown());

        main.findViewById(R.id.friendsTabContainer).performClick();
        // Well before the bar would time out.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(bar.isShownOrQueued());
        waitFor(() -> !serverInboxShows("Which town do you miss?"));
    }
}
