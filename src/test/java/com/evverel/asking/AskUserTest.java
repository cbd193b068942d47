package com.evverel.asking;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.features.communication.inbox.model.InboxRequestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.evverel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskUserTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** Asks one user from the composer opened for that user; the question lands in the asked user's inbox. */
    @Test
    public void questionToOneUserReachesTheirInbox() throws Exception {
        String target = AskingSupport.freshName("asked");
        AskingSupport.signUp(target);
        AskingSupport.signUp(AskingSupport.freshName("asker"));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ComposeQuestionActivity.class)
                .putExtra("userIdExtra", target)
                .putExtra("userFullNameExtra", "Name " + target)
                .putExtra("allowsAnonymousExtra", false);
        ComposeQuestionActivity composer = Robolectric.buildActivity(ComposeQuestionActivity.class, intent).setup().get();
        ((EditText) composer.findViewById(R.id.editTextQuestionComposer)).setText("What is your favourite book?");
        composer.findViewById(R.id.sendBtn).performClick();

        waitFor(composer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
        assertEquals(1, shadowOf(composer).getResultIntent().getIntExtra("usersWhomSentQuestionCountExtra", 0));

        AskingSupport.logIn(target);
        List<Question> inbox = inboxOfCurrentUser();
        assertEquals("What is your favourite book?", inbox.get(0).getBody());
        assertEquals(1, inbox.size());
        assertTrue(!inbox.get(0).isAnonymous());
    }

    static List<Question> inboxOfCurrentUser() {
        FetchInboxRequest.invalidateCache();
        PaginatedResponse<Question> page = AskingSupport.<PaginatedResponse<Question>>await(cb -> {
            FetchInboxRequest request = new FetchInboxRequest(new InboxRequestConfig());
            request.setCallback(cb);
            request.execute();
        }).result;
        return page.getItems();
    }
}
