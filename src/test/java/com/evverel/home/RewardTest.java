package com.evverel.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.user.UserManager;
import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.features.answer.reward.RewardContract;
import com.evverel.features.answer.reward.RewardWidgetPresenter;
import com.evverel.features.answer.reward.RewardWidgetRepository;
import com.evverel.model.domain.answer.AnswerReward;
import com.evverel.model.domain.answer.AnswerRewarder;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.request.FetchQuestionItemRequest;
import com.evverel.network.request.answer.FetchAnswerRewardersRequest;
import com.evverel.network.response.answer.AnswerRewardersResponse;
import com.evverel.network.response.question.QuestionsResponse;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.network.utils.ResponseWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.koin.java.KoinJavaComponent.get;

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

    @Test
    public void tapsMadeWhileARewardIsOnItsWayAreSentOnceEach() throws Exception {
        HomeSupport.start();
        HomeSupport.Account author = HomeSupport.signUp("earner");
        HomeSupport.Account me = HomeSupport.signUp("patron");
        AppTestSupport.server().setConfig("coinsPerAnswer", 1000);
        try {
            HomeSupport.askAndAnswer(author, me, "Paid question for you", "Gladly answered");
        } finally {
            AppTestSupport.server().setConfig("coinsPerAnswer", 1);
        }
        String qid = HomeSupport.askAndAnswer(me, author, "Your best advice?", "Sleep on it first");
        HomeSupport.logIn(me);
        ResponseWrapper<QuestionsResponse> fetched = HomeSupport.await(cb -> new FetchQuestionItemRequest(qid, cb).execute());
        WallQuestion question = fetched.result.getQuestions().get(0);

        List<Integer> sent = new ArrayList<>();
        List<RewardWidgetRepository.DataCallback> inFlight = new ArrayList<>();
        RewardWidgetRepository repository = (questionId, coins, callback) -> {
            sent.add(coins);
            inFlight.add(callback);
        };
        RewardContract.View view = (RewardContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardContract.View.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? ApplicationProvider.getApplicationContext() : null);
        RewardWidgetPresenter presenter = new RewardWidgetPresenter(view, get(UserManager.class), get(LocalStorage.class),
                repository, AppConfiguration.instance());
        presenter.init(question);

        presenter.onClick();
        presenter.onHideBubble();
        int batch = sent.get(0);
        // A second tap while the first batch is still on its way.
        presenter.onClick();
        presenter.onHideBubble();
        inFlight.get(0).onRewardSentSuccess(new AnswerReward(batch, 1000 - batch, null));

        int total = 0;
        for (int coins : sent) {
            total += coins;
        }
        assertEquals(2 * batch, total);
    }

    private static List<AnswerRewarder> rewarders(String qid) {
        ResponseWrapper<AnswerRewardersResponse> r = HomeSupport.await(cb -> new FetchAnswerRewardersRequest(qid, 0, cb).execute());
        return r.result.getAnswerRewarders();
    }
}
