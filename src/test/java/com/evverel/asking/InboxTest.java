package com.evverel.asking;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.R;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.communication.inbox.ui.fragment.InboxAllFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evverel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** A question asked to the user shows in the inbox tab; tapping it opens the answer editor for it. */
    @Test
    public void incomingQuestionShowsInInboxAndOpensTheAnswerEditor() throws Exception {
        String me = AskingSupport.freshName("inbox");
        AskingSupport.signUp(me);
        AskingSupport.signUp(AskingSupport.freshName("curious"));
        AskingSupport.ask(me, "Where did you grow up?", true);
        AskingSupport.logIn(me);

        Intent intent = BaseMainActivity.getInboxIntent(ApplicationProvider.getApplicationContext(), 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> inboxList(main.getSupportFragmentManager()) != null
                && AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), "Where did you grow up?") != null);
        AskingSupport.itemShowing(inboxList(main.getSupportFragmentManager()), "Where did you grow up?").performClick();

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(ComposeAnswerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Where did you grow up?", editor.getStringExtra("questionContent"));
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
