package com.evverel.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void likeButtonOnAWallCardLikesAndUnlikesTheAnswer() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("liked");
        HomeSupport.Account me = HomeSupport.signUp("liker");
        String qid = HomeSupport.askAndAnswer(me, friend, "Tea or coffee?", "Tea in the morning");
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView wall = main.findViewById(R.id.timelineRecycler);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(wall, "Tea in the morning") != null);
        View card = HomeSupport.itemShowing(wall, "Tea in the morning");
        TextView counter = card.findViewById(R.id.answerLikeCounter);

        card.findViewById(R.id.wallItemLikesWidget).performClick();
        AppTestSupport.waitFor(() -> HomeSupport.likers(friend.uid, qid).contains(me.uid));
        assertEquals("1 like", counter.getText().toString());

        card.findViewById(R.id.wallItemLikesWidget).performClick();
        AppTestSupport.waitFor(() -> HomeSupport.likers(friend.uid, qid).isEmpty());
        assertEquals(Collections.emptyList(), HomeSupport.likers(friend.uid, qid));
        assertFalse(HomeSupport.showsText(HomeSupport.itemShowing(wall, "Tea in the morning"), "1 like"));
    }

    /** The like button on a locked answer offers to unlock it, and the offer stays with its price when the screen turns. */
    @Test
    public void lockedAnswerOfferKeepsItsPriceWhenTheScreenIsRecreated() throws Exception {
        HomeSupport.start();
        HomeSupport.Account friend = HomeSupport.signUp("locked");
        HomeSupport.Account me = HomeSupport.signUp("curious");
        HomeSupport.askAndAnswer(me, friend, "Secret recipe?", "Salt and time", 17);
        HomeSupport.follow(me, friend);
        HomeSupport.logIn(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView wall = controller.get().findViewById(R.id.timelineRecycler);
        AppTestSupport.waitFor(() -> HomeSupport.itemShowing(wall, "Secret recipe?") != null);
        HomeSupport.itemShowing(wall, "Secret recipe?").findViewById(R.id.wallItemLikesWidget).performClick();
        AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("AnswerLockedDialog") != null);

        controller.recreate();
        AppTestSupport.waitFor(() -> {
            DialogFragment offer = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("AnswerLockedDialog");
            return offer != null && offer.getDialog() != null && HomeSupport.showsText(
                    offer.getDialog().getWindow().getDecorView(), controller.get().getString(R.string.secret_unlock_with_coins_caps, "17", "\uD83D\uDD25"));
        });
    }
}
