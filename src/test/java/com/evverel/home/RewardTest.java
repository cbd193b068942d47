package com.evverel.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.model.domain.answer.AnswerRewarder;
import com.evverel.network.request.answer.FetchAnswerRewardersRequest;
import com.evverel.network.response.answer.AnswerRewardersResponse;
import com.evverel.network.utils.ResponseWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void tapOnTheRewardWidgetSendsCoinsToTheAnswer() throws Exception {
        HomeSupport.start();
        HomeSupport.Account author = HomeSupport.signUp("earner");
        HomeSupport.Account me = HomeSupport.signUp("patron");
        AppTestSupport.server().setConfig("coinsPerAnswer", 100);
        try {
            HomeSupport.askAndAnswer(author, me, "Paid question for you", "Gladly answered");
        } finally {
            AppTestSupport.server().setConfig("coinsPerAnswer", 1);
        }
        String qid = HomeSupport.askAndAnswer(me, author, "Your best advice?", "Sleep on it first");
        HomeSupport.logIn(me);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), AnswerDetailsActivity.class)
                .putExtra(AnswerDetailsActivity.EXTRA_QUESTION_ID, qid).putExtra(AnswerDetailsActivity.EXTRA_USER_ID, author.uid);
        AnswerDetailsActivity screen = Robolectric.buildActivity(AnswerDetailsActivity.class, open).setup().get();
        View list = screen.findViewById(R.id.answerDetailsRecycler);
        AppTestSupport.waitFor(() -> HomeSupport.showsText(list, "Sleep on it first"));

        View reward = list.findViewById(R.id.rewardWidget);
        long now = SystemClock.uptimeMillis();
        reward.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        reward.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));

        AppTestSupport.waitFor(() -> !rewarders(qid).isEmpty());
        AnswerRewarder rewarder = rewarders(qid).get(0);
        assertEquals(me.uid, rewarder.getUid());
        assertEquals(Integer.valueOf(100), rewarder.getRewardAmount());
    }

    private static List<AnswerRewarder> rewarders(String qid) {
        ResponseWrapper<AnswerRewardersResponse> r = HomeSupport.await(cb -> new FetchAnswerRewardersRequest(qid, 0, cb).execute());
        return r.result.getAnswerRewarders();
    }
}
