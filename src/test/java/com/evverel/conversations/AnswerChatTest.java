package com.evverel.conversations;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.answerchat.ui.AnswerChatActivity;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.chat.answerchat.GetChatRequest;
import com.evverel.network.response.chat.AnswerChatMessagesResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnswerChatTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void aCommentOnAnAnswerShowsAndReachesTheOwner() throws Exception {
        ConversationsSupport.start();
        User owner = ConversationsSupport.signUp("chatowner");
        User guest = ConversationsSupport.signUp("chatguest");
        ConversationsSupport.ask(owner.getUid(), "Favourite film?");
        ConversationsSupport.logIn(owner.getUid());
        String qid = ConversationsSupport.answerNewest("Alien");
        ConversationsSupport.logIn(guest.getUid());

        AnswerChatActivity activity = Robolectric.buildActivity(AnswerChatActivity.class,
                AnswerChatActivity.Companion.createChatIntent(ApplicationProvider.getApplicationContext(),
                        qid, owner.getUid(), false, "test")).setup().get();
        RecyclerView list = activity.findViewById(R.id.threadChattingRecycler);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View keepAsking = activity.findViewById(R.id.rootKeepAsking);
        ((EditText) keepAsking.findViewById(R.id.keepAskingThreadQuestionEt)).setText("Great pick");
        keepAsking.findViewById(R.id.keepAskingSendBtn).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        ConversationsSupport.logIn(owner.getUid());
        AnswerChatMessagesResponse chat = ConversationsSupport.call(cb -> new GetChatRequest(qid, 25, null, null, null, cb));
        assertEquals("Great pick", chat.getMessages().get(0).getText());
    }
}
