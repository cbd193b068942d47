package com.evverel.asking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.RecordingRequestExecutor;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.features.communication.inbox.ui.activity.SentShoutoutAnswersActivity;
import com.evverel.features.shoutotreboarding.ShoutoutReboardingCategory;
import com.evverel.features.shoutotreboarding.ShoutoutReboardingRepository;
import com.evverel.features.shoutotreboarding.ShoutoutReboardingRepositoryImpl;
import com.evverel.network.error.APIError;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.request.dialog.FetchDialogsRequest;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.network.response.dialog.DialogsResponse;
import com.evverel.network.response.shoutout.ShoutoutReboardingCategoryId;
import com.evverel.network.response.shoutout.ShoutoutReboardingCategoryResponse;
import com.evverel.network.utils.ResponseWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evverel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoutoutTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** The composer opens on "ask people"; sending broadcasts the question into the inboxes of users the server picks. */
    @Test
    public void shoutoutFromTheComposerReachesPickedUsersInboxes() throws Exception {
        AskingSupport.signUp(AskingSupport.freshName("listener"));
        String me = AskingSupport.freshName("shouter");
        AskingSupport.signUp(me);

        ComposeQuestionActivity composer = Robolectric.buildActivity(ComposeQuestionActivity.class).setup().get();
        assertTrue(composer.findViewById(R.id.askPeopleBtn).isSelected());
        ((EditText) composer.findViewById(R.id.editTextQuestionComposer)).setText("Anyone up for a film tonight?");
        composer.findViewById(R.id.sendBtn).performClick();
        waitFor(composer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());

        List<String> picked = AppTestSupport.server().shoutoutRecipients(me);
        assertFalse(picked.isEmpty());
        AskingSupport.logIn(picked.get(0));
        Question received = AskUserTest.inboxOfCurrentUser().get(0);
        assertEquals("Anyone up for a film tonight?", received.getBody());
        assertTrue(received.isShoutout());

        // The answer shows on the shouter's screen of answers to the shoutout.
        ComposeAnswerActivity editor = AnswerTest.openEditorFor(received);
        ((EditText) editor.findViewById(R.id.editTextAnswerComposer)).setText("The cinema on the corner");
        editor.findViewById(R.id.replyBtn).performClick();
        waitFor(editor::isFinishing);
        String shoutoutId = ((WallQuestion) AskingSupport.wall().get(0)).getShoutoutId();
        AskingSupport.logIn(me);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), SentShoutoutAnswersActivity.class)
                .putExtra(SentShoutoutAnswersActivity.SHOUTOUT_ID, shoutoutId)
                .putExtra(SentShoutoutAnswersActivity.SHOUTOUT_TEXT, "Anyone up for a film tonight?");
        SentShoutoutAnswersActivity answers = Robolectric.buildActivity(SentShoutoutAnswersActivity.class, open).setup().get();
        waitFor(() -> answers.findViewById(R.id.sentShoutoutAnswersRecycler) != null && AskingSupport.itemShowing(
                answers.findViewById(R.id.sentShoutoutAnswersRecycler), "The cinema on the corner") != null);
    }

    /** With the popup waterfall and reboarding on, the inbox offers shoutout reboarding to a user who never shouted; picking a category ends it. */
    @Test
    public void reboardingOnTheInboxEndsWithAPickedCategory() throws Exception {
        AppTestSupport.server().setConfig("isPopupWaterfallEnabled", true);
        AppTestSupport.server().setConfig("isShoutOutReboardingEnabled", true);
        try {
            AskingSupport.signUp(AskingSupport.freshName("quiet"));
            Intent intent = BaseMainActivity.getInboxIntent(ApplicationProvider.getApplicationContext(), 0);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ShoutoutReboardingDialog") != null);
            DialogFragment reboarding = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShoutoutReboardingDialog");
            waitFor(() -> reboarding.requireView().findViewById(R.id.category1).hasOnClickListeners());

            reboarding.requireView().findViewById(R.id.category1).performClick();

            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ShoutoutReboardingDialog") == null);
            DialogsResponse offered = AskingSupport.<DialogsResponse>await(
                    cb -> new FetchDialogsRequest(ScreenName.INBOX, cb).execute()).result;
            assertTrue(offered.getPopups().isEmpty());
        } finally {
            AppTestSupport.server().setConfig("isPopupWaterfallEnabled", false);
            AppTestSupport.server().setConfig("isShoutOutReboardingEnabled", false);
            AskingSupport.startApp();
        }
    }

    /** A server that offers only one category besides the fixed first one still gets the reboarding choices to the dialog. */
    @Test
    @Config(application = Application.class)
    public void reboardingCategoriesLoadWhenTheServerOffersFewerThanFour() throws Exception {
        RecordingRequestExecutor executor = RecordingRequestExecutor.Companion.startInKoin();
        List<List<? extends ShoutoutReboardingCategory>> loaded = new ArrayList<>();
        new ShoutoutReboardingRepositoryImpl().fetchCategories(new ShoutoutReboardingRepository.Callback() {
            @Override public void onNetworkError(APIError error) { }
            @Override public void onCategoriesLoaded(List<? extends ShoutoutReboardingCategory> categories) { loaded.add(categories); }
            @Override public void onCategorySend() { }
        });
        Thread answer = new Thread(() -> executor.answer(0, new ResponseWrapper<>(new ShoutoutReboardingCategoryResponse(
                Arrays.asList(new ShoutoutReboardingCategoryId(1), new ShoutoutReboardingCategoryId(2))))));
        answer.setDaemon(true);
        answer.start();
        answer.join(5000);

        assertFalse("the draw of categories does not end", answer.isAlive());
        assertEquals(Arrays.asList(ShoutoutReboardingCategory.CATEGORY_1, ShoutoutReboardingCategory.CATEGORY_2), loaded.get(0));
    }
}
