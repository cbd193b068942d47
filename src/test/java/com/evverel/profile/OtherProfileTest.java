package com.evverel.profile;

import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void visitorSeesProfileAndFollows() throws Exception {
        ProfileSupport.signUp("otowner");
        ProfileSupport.signUp("otvisitor");
        ProfileSupport.answered("otvisitor", "otowner", "Where do you live?", "By the sea");
        ProfileSupport.logIn("otvisitor");

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.getIntent(
                ApplicationProvider.getApplicationContext(), "otowner", null, null)).setup().get();
        TextView name = activity.findViewById(R.id.textViewProfileFullName);
        AppTestSupport.waitFor(() -> "Name otowner".contentEquals(name.getText()));
        AppTestSupport.waitFor(() -> ProfileSupport.findText(activity.findViewById(R.id.profileViewPager), "By the sea") != null);

        View follow = activity.findViewById(R.id.buttonProfileFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.unfollowFavoriteContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, follow.getVisibility());
    }
}
