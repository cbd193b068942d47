package com.evverel.coins;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.follow.FollowSuggestionsActivity;
import com.evverel.features.follow.UserToFollow;
import com.evverel.features.follow.adapter.FollowSuggestionsAdapter;
import com.evverel.features.follow.repository.RemoteFollowSuggestionsRepository;
import com.evverel.network.response.follow.FollowSuggestionsResponse;
import com.evverel.network.utils.ResponseWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowSuggestionsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void followAllFollowsTheSuggestedUsersAndOpensMain() throws Exception {
        CoinsSupport.signUpAndLogIn("followee");
        CoinsSupport.signUpAndLogIn("follower");
        FollowSuggestionsActivity activity = Robolectric.buildActivity(FollowSuggestionsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.followSuggestionsRecyclerView);
        FollowSuggestionsAdapter adapter = (FollowSuggestionsAdapter) list.getAdapter();
        AppTestSupport.waitFor(() -> !adapter.getUsersId().isEmpty());
        List<String> suggested = new ArrayList<>();
        for (UserToFollow u : adapter.getUsersId()) {
            suggested.add(u.getUid());
        }

        RecyclerView.ViewHolder followAllRow = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(followAllRow, 1);
        followAllRow.itemView.findViewById(R.id.bFollowAll).performClick();
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        AppTestSupport.waitFor(() -> {
            AtomicReference<ResponseWrapper<FollowSuggestionsResponse>> again = new AtomicReference<>();
            new RemoteFollowSuggestionsRepository().fetchFollowSuggestionsUsers(again::set);
            AppTestSupport.waitFor(() -> again.get() != null);
            for (UserToFollow u : again.get().result.getUsers()) {
                if (suggested.contains(u.getUid())) {
                    return false;
                }
            }
            return true;
        });
    }
}
