package com.evverel.asking;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.R;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.communication.inbox.ui.fragment.CoreQuestionInboxListFragment;
import com.evverel.features.communication.inbox.ui.fragment.InboxAllFragment;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static com.evverel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @After
    public void stop() {
        // A request of this case still running would answer into the next case's set-up; cancelled, it is not delivered.
        BaseNetworkProvider.Companion.getInstance().getRequestQueue().cancelAll(request -> true);
        GlobalContextKt.stopKoin();
    }

    /** A question asked to the user shows in the inbox tab; tapping it opens the answer editor for it. */
    @Test
    public void incomingQuestionShowsInInboxAndOpensTheAnswerEditor() throws Exception {
        askedAndLoggedIn("inbox", "Where did you grow up?");

        MainActivity main = inboxShowing("Where did you grow up?");
        AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), "Where did you grow up?").performClick();

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(ComposeAnswerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Where did you grow up?", editor.getStringExtra("questionContent"));
    }

    /** Deleting a question and swiping the undo bar away deletes it on the server, as letting the bar time out does. */
    @Test
    public void swipingTheUndoBarAwayDeletesTheQuestion() throws Exception {
        askedAndLoggedIn("swiper", "Which song do you hum?");
        assertTrue(serverInboxShows("Which song do you hum?"));

        MainActivity main = inboxShowing("Which song do you hum?");
        View row = AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), "Which song do you hum?");
        row.findViewById(R.id.moreMenuDelete).performClick();

        // What the bar's swipe-to-dismiss behaviour calls when the user swipes it away.
        Field field = CoreQuestionInboxListFragment.class.getDeclaredField("snackbar");
        field.setAccessible(true);
        Snackbar bar = (Snackbar) field.get(inboxFragment(main.getSupportFragmentManager()));
        Method dismiss = BaseTransientBottomBar.class.getDeclaredMethod("dispatchDismiss", int.class);
        dismiss.setAccessible(true);
        dismiss.invoke(bar, Snackbar.Callback.DISMISS_EVENT_SWIPE);

        waitFor(() -> !serverInboxShows("Which song do you hum?"));
    }

    /** Leaving the inbox for another main tab while the undo bar shows deletes the question, as leaving its inbox tab does. */
    @Test
    public void leavingTheInboxWithTheUndoBarShowingDeletesTheQuestion() throws Exception {
        askedAndLoggedIn("leaver", "Which town do you miss?");

        MainActivity main = inboxShowing("Which town do you miss?");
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

    /** A new user, asked this question by another new user, logged in. */
    private static void askedAndLoggedIn(String namePrefix, String question) throws Exception {
        String me = AskingSupport.freshName(namePrefix);
        AskingSupport.signUp(me);
        AskingSupport.signUp(AskingSupport.freshName("curious"));
        AskingSupport.ask(me, question, true);
        AskingSupport.logIn(me);
    }

    /** The main screen opened on the inbox, once its list shows the question. */
    private static MainActivity inboxShowing(String question) throws Exception {
        Intent intent = BaseMainActivity.getInboxIntent(ApplicationProvider.getApplicationContext(), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> inboxList(main.getSupportFragmentManager()) != null
                && AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), question) != null);
        return main;
    }

    /** Whether the logged-in user's inbox on the server holds a question with this text. */
    private static boolean serverInboxShows(String text) {
        for (Question question : AskUserTest.inboxOfCurrentUser()) {
            if (text.equals(question.getBody())) {
                return true;
            }
        }
        return false;
    }

    private static InboxAllFragment inboxFragment(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof InboxAllFragment && fragment.getView() != null) {
                return (InboxAllFragment) fragment;
            }
            InboxAllFragment nested = fragment.isAdded() ? inboxFragment(fragment.getChildFragmentManager()) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** The incoming questions' list: the outbox page reuses its id, so it is found in InboxAllFragment's view. */
    private static RecyclerView inboxList(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof InboxAllFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.inboxAllRecycler);
            }
            RecyclerView nested = fragment.isAdded() ? inboxList(fragment.getChildFragmentManager()) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }
}
