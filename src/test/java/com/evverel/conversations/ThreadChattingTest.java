package com.evverel.conversations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.asking.AskingSupport;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.RoundedCornersFrameLayout;
import com.evverel.features.asking.ComposeQuestionRepository;
import com.evverel.features.thread.chatting.ThreadChattingContract;
import com.evverel.features.thread.chatting.ThreadChattingPresenterImpl;
import com.evverel.features.thread.chatting.ThreadChattingRepository;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.error.APIError;
import com.evverel.network.response.question.QuestionsResponse;
import com.evverel.network.response.user.UserResponse;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.thread.chatting.ThreadChattingActivity;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.question.AskQuestionRequest;
import com.evverel.network.request.thread.InboxThreadRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.thread.InboxThreadResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadChattingTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void viewerSeesTheAnsweredThreadAndKeepsAsking() throws Exception {
        ConversationsSupport.start();
        User owner = ConversationsSupport.signUp("owner");
        User asker = ConversationsSupport.signUp("questioner");
        ConversationsSupport.ask(owner.getUid(), "What do you cook on Sundays?");
        ConversationsSupport.logIn(owner.getUid());
        String threadId = ConversationsSupport.answerNewest("Pancakes");
        ConversationsSupport.logIn(asker.getUid());

        Intent intent = ThreadChattingActivity.Companion.getOpenThreadIntent(ApplicationProvider.getApplicationContext(),
                threadId, owner.getUid());
        ThreadChattingActivity activity = Robolectric.buildActivity(ThreadChattingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.threadChattingRecycler);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        View keepAsking = activity.findViewById(R.id.rootKeepAsking);
        assertEquals(View.VISIBLE, keepAsking.getVisibility());

        keepAsking.performClick();
        EditText question = keepAsking.findViewById(R.id.keepAskingThreadQuestionEt);
        assertTrue(question.isShown());
        question.setText("And on Mondays?");
        keepAsking.findViewById(R.id.keepAskingSendBtn).performClick();
        AppTestSupport.waitFor(() -> question.getText().length() == 0);

        ConversationsSupport.logIn(owner.getUid());
        InboxThreadResponse inbox = ConversationsSupport.call(cb -> new InboxThreadRequest(threadId, null, null, 25, cb));
        assertEquals("And on Mondays?", inbox.getExtra().getQuestions().get(0).getBody());

        // The owner opens the thread from the inbox's thread row and answers the new question.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                BaseMainActivity.getInboxIntent(ApplicationProvider.getApplicationContext(), 0)).setup().get();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.inboxAllRecycler) != null
                && AskingSupport.itemShowing(main.findViewById(R.id.inboxAllRecycler), "And on Mondays?") != null);
        AskingSupport.itemShowing(main.findViewById(R.id.inboxAllRecycler), "And on Mondays?").performClick();
        Intent open = AppTestSupport.nextStarted(main);
        assertEquals(threadId, open.getStringExtra("chatting_thread_id"));
        ThreadChattingActivity chat = Robolectric.buildActivity(ThreadChattingActivity.class, open).setup().get();
        RecyclerView items = chat.findViewById(R.id.threadChattingRecycler);
        AppTestSupport.waitFor(() -> AskingSupport.itemShowing(items, "And on Mondays?") != null);
        AskingSupport.itemShowing(items, "And on Mondays?").findViewById(R.id.cardReplyBtn).performClick();
        EditText answer = chat.findViewById(R.id.keepAskingThreadQuestionEt);
        assertTrue(answer.isShown());
        answer.setText("Soup");
        chat.findViewById(R.id.keepAskingSendBtn).performClick();
        AppTestSupport.waitFor(() -> ConversationsSupport.call((NetworkActionCallback<InboxThreadResponse> cb) ->
                new InboxThreadRequest(threadId, null, null, 25, cb)).getExtra().getQuestions().isEmpty());
    }

    @Test
    public void tappingTheTextOfAThreadRowOpensTheThreadChat() throws Exception {
        String threadId = threadWithFollowUp("What do you bake on Fridays?", "Bread", "And on Saturdays?");
        MainActivity main = inboxShowing("And on Saturdays?");
        AskingSupport.itemShowing(main.findViewById(R.id.inboxAllRecycler), "And on Saturdays?").findViewById(R.id.tvQuestion).performClick();

        assertEquals(threadId, AppTestSupport.nextStarted(main).getStringExtra("chatting_thread_id"));
    }

    /** A thread's media frame that gets its rounding after it was laid out still draws the media. */
    @Test
    public void mediaRoundedAfterLayoutStaysVisible() {
        RoundedCornersFrameLayout frame = new RoundedCornersFrameLayout(ApplicationProvider.getApplicationContext());
        View media = new View(frame.getContext());
        media.setBackgroundColor(Color.RED);
        frame.addView(media, new FrameLayout.LayoutParams(100, 100));
        frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 100, 100);
        frame.setRadius(8);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));

        assertEquals(Color.RED, drawn.getPixel(50, 50));
    }

    /** A thread row in the inbox keeps the mention in its question text as a link. */
    @Test
    public void aThreadRowInTheInboxKeepsTheMentionInItsQuestionAsALink() throws Exception {
        threadWithFollowUp("What do you grill on Fridays?", "Fish", "Does @chef agree?");
        MainActivity main = inboxShowing("Does @chef agree?");
        CharSequence shown = ((TextView) AskingSupport.itemShowing(main.findViewById(R.id.inboxAllRecycler), "Does @chef agree?")
                .findViewById(R.id.tvQuestion)).getText();

        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class).length);
    }

    /** A thread load that fails with an error the screen has no own path for shows the error and ends the loading. */
    @Test
    public void aFailedThreadLoadShowsTheErrorAndEndsTheLoading() throws Exception {
        ConversationsSupport.start();
        List<String> inboxFailed = viewCallsWhenTheInboxLoadFailsWith("server_error");
        assertEquals("hideLoading", inboxFailed.get(inboxFailed.size() - 1));
        // No inbox of the viewer: the thread's answers are loaded next, and that load fails.
        List<String> postsFailed = viewCallsWhenTheInboxLoadFailsWith("data_not_found");
        assertEquals("hideLoading", postsFailed.get(postsFailed.size() - 1));
    }

    /** A thread that does not exist yet, whose question is gone meanwhile, shows an error and ends the loading. */
    @Test
    public void aMissingThreadWhoseQuestionIsGoneShowsAnErrorAndEndsTheLoading() throws Exception {
        ConversationsSupport.start();
        List<String> calls = viewCallsWhenTheInboxLoadFailsWith("thread_not_found");
        AppTestSupport.waitFor(() -> calls.contains("hideLoading"));
        assertTrue(calls.contains("showError"));
    }

    /** The owner answers the question, the asker asks the follow-up in that thread, and the owner is logged in again. */
    private static String threadWithFollowUp(String question, String answer, String followUp) throws Exception {
        ConversationsSupport.start();
        User owner = ConversationsSupport.signUp("owner");
        User asker = ConversationsSupport.signUp("questioner");
        ConversationsSupport.ask(owner.getUid(), question);
        ConversationsSupport.logIn(owner.getUid());
        String threadId = ConversationsSupport.answerNewest(answer);
        ConversationsSupport.logIn(asker.getUid());
        ConversationsSupport.<ResponseOk>call(cb -> {
            AskQuestionRequest request = new AskQuestionRequest(Collections.singletonList(owner.getUid()), followUp, false, false, null, cb);
            request.setThreadId(threadId);
            return request;
        });
        ConversationsSupport.logIn(owner.getUid());
        return threadId;
    }

    /** The main screen opened on the inbox, once its list shows the row with the given question. */
    private static MainActivity inboxShowing(String question) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                BaseMainActivity.getInboxIntent(ApplicationProvider.getApplicationContext(), 0)).setup().get();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.inboxAllRecycler) != null
                && AskingSupport.itemShowing(main.findViewById(R.id.inboxAllRecycler), question) != null);
        return main;
    }

    private static List<String> viewCallsWhenTheInboxLoadFailsWith(String inboxErrorId) {
        List<String> calls = new ArrayList<>();
        ThreadChattingContract.View view = (ThreadChattingContract.View) Proxy.newProxyInstance(ThreadChattingTest.class.getClassLoader(),
                new Class<?>[]{ThreadChattingContract.View.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        ComposeQuestionRepository questions = (ComposeQuestionRepository) Proxy.newProxyInstance(ThreadChattingTest.class.getClassLoader(),
                new Class<?>[]{ComposeQuestionRepository.class}, (proxy, method, args) -> null);
        ThreadChattingRepository repository = new ThreadChattingRepository() {
            @Override
            public void fetchThreadInboxItems(String threadId, Long sinceId, Long maxId, int limit, ThreadChattingCallback callback) {
                callback.onNetworkError(new APIError(inboxErrorId, R.string.errors_generic_error));
            }

            @Override
            public void fetchThreadItems(String userId, String threadId, Long sinceId, Long maxId, int limit,
                                         Integer offset, boolean withBackground, ThreadChattingCallback callback) {
                callback.onNetworkError(new APIError("server_error", R.string.errors_generic_error));
            }

            @Override
            public void sendThreadQuestionTextAnswer(WallQuestion question, String answerText, ThreadChattingCallback callback) {
            }

            @Override
            public void loadQuestion(String questionId, NetworkActionCallback<QuestionsResponse> callback) {
                callback.onNetworkActionDone(new ResponseWrapper<>(new QuestionsResponse(false, Collections.emptyList(), null)));
            }

            @Override
            public void loadUserInfo(String userId, NetworkActionCallback<UserResponse> action) {
                action.onNetworkActionDone(new ResponseWrapper<>(new UserResponse(new User())));
            }
        };
        new ThreadChattingPresenterImpl(view, repository, questions, CoroutineScopeKt.MainScope(), "1", "owner",
                KoinJavaComponent.get(UserManager.class), KoinJavaComponent.get(TimeDiff.class), Dispatchers.getIO()).init();
        return calls;
    }
}
