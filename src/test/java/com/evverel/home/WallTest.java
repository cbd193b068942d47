package com.evverel.home;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.wall.WallAdapter;
import com.evverel.features.wall.WallItem;
import com.evverel.model.domain.chat.ChatMessage;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallAnswerChat;
import com.evverel.model.domain.wall.WallDataItem;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.request.answer.LikeRequest;
import com.evverel.network.request.giphy.GiphyPhotoPollRequest;
import com.evverel.network.request.photopoll.PhotoPollsSaveRequest;
import com.evverel.network.response.upload.GiphyPhotoPollResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void wallShowsTheAnswersOfFollowedUsers() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("friend");
        HomeSupport.Account me = HomeSupport.signUp("reader");
        HomeSupport.Account stranger = HomeSupport.signUp("stranger");
        HomeSupport.askAndAnswer(me, friend, "What is your favourite river?", "The Danube, by far");
        String liked = HomeSupport.askAndAnswer(me, stranger, "Tea or coffee?", "Tea, always");
        HomeSupport.act(friend);
        HomeSupport.await(cb -> new LikeRequest(stranger.uid, liked, LikeRequest.Type.LIKE, null, (NetworkActionCallback) cb).execute());
        createPoll(friend, "Which sunset is nicer?");
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppTestSupport.waitFor(() -> HomeSupport.scrolledTo(main.findViewById(R.id.timelineRecycler), "The Danube, by far") != null);
        // An answer that a followed user liked, under its header, and the followed user's photo poll.
        AppTestSupport.waitFor(() -> HomeSupport.scrolledTo(main.findViewById(R.id.timelineRecycler), "Your friend") != null);
        AppTestSupport.waitFor(() -> HomeSupport.scrolledTo(main.findViewById(R.id.timelineRecycler), "Which sunset is nicer?") != null);
    }

    /** Cards of wall items that come without a user (a gift, an answered question) bind without crashing the list. */
    @Test
    public void cardsOfItemsWithoutAUserBind() throws Exception {
        HomeSupport.start();
        HomeSupport.logIn(HomeSupport.signUp("reader"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallAdapter adapter = new WallAdapter(activity, KoinJavaComponent.get(LocalStorage.class));
        adapter.setItems(Arrays.asList(new WallItem(null, false, new WallDataItem(2, "gift", new WallQuestion())),
                new WallItem(null, false, new WallDataItem(1, "question", new WallQuestion()))));
        for (int position = 0; position < adapter.getItemCount(); position++) {
            BaseViewHolder<WallItem> holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
        }
    }

    /** A chat card reused for a chat without messages shows none of the messages of the chat before. */
    @Test
    public void aReusedChatCardDropsTheMessagesItShowed() throws Exception {
        HomeSupport.start();
        HomeSupport.logIn(HomeSupport.signUp("reader"));
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallAdapter adapter = new WallAdapter(activity, KoinJavaComponent.get(LocalStorage.class));
        ChatMessage message = new ChatMessage("m1", "See you at noon", 0L, "u1", null, "Ann Lee", false);
        adapter.setItems(Arrays.asList(
                new WallItem(null, false, new WallDataItem(1, WallDataItem.ANSWER_CHAT, new WallAnswerChat("q1", new User(), Arrays.asList(message, message), 0, 0L))),
                new WallItem(null, false, new WallDataItem(2, WallDataItem.ANSWER_CHAT, new WallAnswerChat("q2", new User(), Collections.emptyList(), 0, 0L)))));
        BaseViewHolder<WallItem> holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.chatPreviewMessagesContainer)).getChildCount());
    }

    /** The author makes a photo poll of two GIFs, as the poll composer does with GIFs picked from Giphy. */
    static void createPoll(HomeSupport.Account author, String text) {
        HomeSupport.act(author);
        long[] options = new long[2];
        for (int i = 0; i < 2; i++) {
            String url = "https://127.0.0.1:1/poll" + i + ".gif";
            ResponseWrapper<GiphyPhotoPollResponse> upload = HomeSupport.await(cb -> new GiphyPhotoPollRequest(url, "", cb).execute());
            options[i] = upload.result.getSequence_id();
        }
        ResponseWrapper<?> saved = HomeSupport.await(cb -> new PhotoPollsSaveRequest(text, options[0], options[1], (NetworkActionCallback) cb).execute());
        if (saved.error != null) {
            throw new AssertionError("poll failed: " + saved.error.getErrorId());
        }
    }
}
