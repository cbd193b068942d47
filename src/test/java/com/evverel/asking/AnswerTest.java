package com.evverel.asking;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evverel.R;
import com.evverel.core.clickactions.OpenAnswerComposerAction;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.wall.WallCardItem;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.wall.WallQuestion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evverel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** Opens the answer editor for an inbox question, answers it, and a follower sees the answer on the wall. */
    @Test
    public void answerWrittenInTheEditorShowsOnAFollowersWall() throws Exception {
        String me = AskingSupport.freshName("answerer");
        AskingSupport.signUp(me);
        AskingSupport.signUp(AskingSupport.freshName("follower"));
        AskingSupport.follow(me);
        String follower = AskingSupport.currentUid();
        AskingSupport.ask(me, "Best place for a holiday?", false);
        AskingSupport.logIn(me);

        ComposeAnswerActivity editor = openEditorFor(AskUserTest.inboxOfCurrentUser().get(0));
        ((EditText) editor.findViewById(R.id.editTextAnswerComposer)).setText("The mountains in autumn");
        editor.findViewById(R.id.replyBtn).performClick();
        waitFor(editor::isFinishing);
        assertEquals(OpenAnswerComposerAction.ANSWER_QUESTION_RESULT_OK, shadowOf(editor).getResultCode());

        AskingSupport.logIn(follower);
        WallQuestion card = null;
        for (WallCardItem item : AskingSupport.wall()) {
            if (item instanceof WallQuestion && ((WallQuestion) item).getBody().equals("Best place for a holiday?")) {
                card = (WallQuestion) item;
            }
        }
        assertEquals("The mountains in autumn", card.getAnswer().getBody());
        assertTrue(card.getTo().equals(me));
    }

    /** The editor as the inbox opens it (OpenAnswerComposerAction), set up and ready to type in. */
    static ComposeAnswerActivity openEditorFor(Question question) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenAnswerComposerAction(question).execute(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ComposeAnswerActivity.class, intent).setup().get();
    }
}
