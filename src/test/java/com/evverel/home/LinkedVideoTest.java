package com.evverel.home;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.youtube.YoutubePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LinkedVideoTest {

    private static final String VIDEO = "https://www.youtube.com/watch?v=abcdefghijk";

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** A YouTube link in an answer on the wall opens the app's own video player. */
    @Test
    public void videoLinkInAnAnswerOpensTheVideoPlayer() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("vlogger");
        HomeSupport.Account me = HomeSupport.signUp("viewer");
        HomeSupport.askAndAnswer(me, friend, "Favourite clip?", "This one " + VIDEO);
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView wall = main.findViewById(R.id.timelineRecycler);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(wall, "This one") != null);

        TextView answer = textShowing(HomeSupport.itemShowing(wall, "This one"), "This one");
        for (ClickableSpan link : ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)) {
            link.onClick(answer);
        }
        Intent player = AppTestSupport.nextStarted(main);
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(VIDEO, player.getStringExtra(YoutubePlayerActivity.EXTRA_KEY_VIDEO_URL));
    }

    private static TextView textShowing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
