package com.evverel.profile;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.profile.ProfileActivity;
import com.evverel.features.profile.hashtags.HashtagEditorDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HashtagsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void hashtagEnteredInTheEditorIsSavedAndShownInBio() throws Exception {
        ProfileSupport.signUp("tagowner");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProfileActivity.class);
        intent.putExtra(ProfileActivity.EXTRA_PROFILE_ACTION, 6);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        AppTestSupport.waitFor(() -> editor(activity) != null && editor(activity).getDialog() != null);
        EditText input = editor(activity).getDialog().findViewById(R.id.hashtagInput);
        input.setText("travel");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        AppTestSupport.waitFor(() -> !ProfileSupport.serverUser("tagowner").getHashtags().isEmpty());
        assertEquals("travel", ProfileSupport.serverUser("tagowner").getHashtags().get(0));
        editor(activity).dismiss();
        AppTestSupport.waitFor(() -> ProfileSupport.findText(activity.findViewById(R.id.profileViewPager), "#travel") != null);
    }

    private static DialogFragment editor(ProfileActivity activity) {
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile_fragment");
        for (Fragment tab : profile.getChildFragmentManager().getFragments()) {
            Fragment found = tab.getChildFragmentManager().findFragmentByTag(HashtagEditorDialogFragment.class.getName());
            if (found != null) {
                return (DialogFragment) found;
            }
        }
        return null;
    }
}
