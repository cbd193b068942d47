package com.evverel.home;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.network.request.answer.LikeRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void answerLinkOpensDetailsWithTheAnswerAndItsLikers() throws Exception {
        HomeSupport.start();
        HomeSupport.Account author = HomeSupport.signUp("author");
        String qid = answerLikedByAFan(author);
        HomeSupport.logIn(HomeSupport.signUp("visitor"));

        Intent open = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("openAnswer", true).putExtra("questionId", qid).putExtra("userId", author.uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent details = AppTestSupport.nextStarted(main);
        assertEquals(AnswerDetailsActivity.class.getName(), details.getComponent().getClassName());
        AnswerDetailsActivity screen = Robolectric.buildActivity(AnswerDetailsActivity.class, details).setup().get();

        AppTestSupport.waitFor(() -> HomeSupport.showsText(screen.findViewById(R.id.answerDetailsRecycler), "A slow history of salt"));
        AppTestSupport.waitFor(() -> HomeSupport.showsText(screen.findViewById(R.id.answerDetailsRecycler), "fan Person"));
        RecyclerView list = screen.findViewById(R.id.answerDetailsRecycler);
        assertTrue("the likers start below the tabs, within the list", HomeSupport.itemShowing(list, "fan Person").getTop() < list.getHeight());
    }

    /** A further page with fewer rows below the answer than the list shows takes the extra rows away. */
    @Test
    public void aShorterPageTakesTheExtraRowsAway() throws Exception {
        HomeSupport.start();
        HomeSupport.Account author = HomeSupport.signUp("author");
        String qid = answerLikedByAFan(author);
        HomeSupport.logIn(author);
        Intent open = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), AnswerDetailsActivity.class)
                .putExtra(AnswerDetailsActivity.EXTRA_QUESTION_ID, qid).putExtra(AnswerDetailsActivity.EXTRA_USER_ID, author.uid);
        AnswerDetailsActivity screen = Robolectric.buildActivity(AnswerDetailsActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.answerDetailsRecycler);
        AppTestSupport.waitFor(() -> HomeSupport.showsText(list, "fan Person"));
        AppTestSupport.waitFor(() -> !list.isLayoutRequested() && !list.isAnimating());

        screen.showList(Collections.emptyList(), false);
        AppTestSupport.waitFor(() -> !list.isLayoutRequested() && !list.isAnimating());
        assertEquals(1, list.getChildCount());
    }

    /** The author answers a question that "fan" asked, and the fan likes the answer; gives the question's id. */
    private static String answerLikedByAFan(HomeSupport.Account author) throws Exception {
        HomeSupport.Account fan = HomeSupport.signUp("fan");
        String qid = HomeSupport.askAndAnswer(fan, author, "Best book you read this year?", "A slow history of salt");
        HomeSupport.act(fan);
        HomeSupport.await(cb -> new LikeRequest(author.uid, qid, LikeRequest.Type.LIKE, null, (NetworkActionCallback) cb).execute());
        return qid;
    }
}
