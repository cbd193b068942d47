package com.evverel.conversations;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.privatechat.ui.PrivateChatActivity;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.chat.privatechat.GetPrivateChatRequest;
import com.evverel.network.response.chat.PrivateChatResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void anUnpaidUsersFirstMessageIsRefusedAndKeptForAfterTheUpgrade() throws Exception {
        ConversationsSupport.start();
        User pal = ConversationsSupport.signUp("pal");
        User initiator = ConversationsSupport.signUp("initiator");

        PrivateChatActivity activity = Robolectric.buildActivity(PrivateChatActivity.class,
                PrivateChatActivity.Companion.createChatIntent(ApplicationProvider.getApplicationContext(),
                        "", pal.getUid(), "test")).setup().get();
        RecyclerView list = activity.findViewById(R.id.threadChattingRecycler);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View keepAsking = activity.findViewById(R.id.rootKeepAsking);
        EditText message = keepAsking.findViewById(R.id.keepAskingThreadQuestionEt);
        TextView collapsed = keepAsking.findViewById(R.id.keepAskingThreadQuestionTv);
        message.setText("Hi there");
        keepAsking.findViewById(R.id.keepAskingSendBtn).performClick();

        AppTestSupport.waitFor(() -> collapsed.getVisibility() == View.VISIBLE && keepAsking.findViewById(R.id.keepAskingSendBtn).isEnabled());
        assertEquals("Hi there", collapsed.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        ConversationsSupport.logIn(pal.getUid());
        assertEquals("not_found", ConversationsSupport.<PrivateChatResponse>error(cb -> new GetPrivateChatRequest(initiator.getUid(), "", 25, null, null, null, cb)));
    }
}
