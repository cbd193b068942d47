package com.evverel.home;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.network.request.answer.LikeRequest;
import com.evverel.network.request.giphy.GiphyPhotoPollRequest;
import com.evverel.network.request.photopoll.PhotoPollsSaveRequest;
import com.evverel.network.response.upload.GiphyPhotoPollResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        AppTestSupport.waitFor(() -> HomeSupport.showsText(main.findViewById(R.id.timelineRecycler), "The Danube, by far"));
        // An answer that a followed user liked, under its header, and the followed user's photo poll.
        AppTestSupport.waitFor(() -> HomeSupport.showsText(main.findViewById(R.id.timelineRecycler), "Your friend"));
        AppTestSupport.waitFor(() -> HomeSupport.showsText(main.findViewById(R.id.timelineRecycler), "Which sunset is nicer?"));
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
