package com.evverel.asking;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.R;
import com.evverel.features.asking.ComposeQuestionActivity;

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
public class AskFriendsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** Picks two followed friends in the composer's friend picker (which also offers oneself) and asks both at once. */
    @Test
    public void massQuestionReachesEveryPickedFriend() throws Exception {
        String first = AskingSupport.freshName("friendA");
        String second = AskingSupport.freshName("friendB");
        AskingSupport.signUp(first);
        AskingSupport.signUp(second);
        AskingSupport.signUp(AskingSupport.freshName("mass"));
        AskingSupport.follow(first);
        AskingSupport.follow(second);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ComposeQuestionActivity.class)
                .putExtra("openTabExtra", ComposeQuestionActivity.ComposerTab.ASK_FRIENDS.ordinal());
        ComposeQuestionActivity composer = Robolectric.buildActivity(ComposeQuestionActivity.class, intent).setup().get();
        RecyclerView friends = composer.findViewById(R.id.friendsSelectorRecyclerView);
        waitFor(() -> friends.getChildCount() >= 3);
        for (int i = 0; i < friends.getChildCount(); i++) {
            View item = friends.getChildAt(i);
            String name = ((TextView) item.findViewById(R.id.gridUserTitle)).getText().toString();
            if (name.endsWith(first) || name.endsWith(second)) {
                item.performClick();
            }
        }
        shadowOf(composer).clickMenuItem(R.id.actionSelect);
        waitFor(() -> composer.findViewById(R.id.sendBtn) != null);

        ((EditText) composer.findViewById(R.id.editTextQuestionComposer)).setText("Coffee or tea?");
        composer.findViewById(R.id.sendBtn).performClick();
        waitFor(composer::isFinishing);
        assertEquals(2, shadowOf(composer).getResultIntent().getIntExtra("usersWhomSentQuestionCountExtra", 0));

        AskingSupport.logIn(first);
        assertEquals("Coffee or tea?", AskUserTest.inboxOfCurrentUser().get(0).getBody());
        AskingSupport.logIn(second);
        assertEquals("Coffee or tea?", AskUserTest.inboxOfCurrentUser().get(0).getBody());
    }
}
