/*
 * Opens AnswerDetailsActivity for one answer, identified by a question id and a user id, with an
 * optional follow-up source string. Each constructor derives the two ids from a different input.
 * execute only packs them into extras and starts the activity.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.storage.prefs.LocalStorage;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenAnswerDetailsAction implements Action<Context> {

    private final String questionId;
    private final String userId;
    /**
     * A field initializer runs before any constructor body, so this lazy is ready when the
     * InboxItem constructor reads the logged-in user id.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    /**
     * Null when built from an InboxItem or a WallQuestion, and an empty string from the
     * two-argument constructor. It reaches the extra as it is.
     */
    private String shoutoutFollowUpSource;


    public OpenAnswerDetailsAction(@NonNull InboxItem item) {
        questionId = item.getEntityId();

        // For these three item types the id comes from LocalStorage as the logged-in user. Every
        // other type takes the id of the user who initiated the item.
        switch (item.getInboxItemType()) {
            case LIKE:
            case ANSWER_REWARD:
            case UNLOCKED_SECRET_ANSWER:
                userId = localStorageLazy.getValue().getLoggedInUserId();
                break;
            default:
                userId = item.getInitiatedBy().getUserId();
        }
    }

    public OpenAnswerDetailsAction(@NonNull WallQuestion current) {
        questionId = current.getQid();
        // The user id here is the answer's author, read from the answer and not from the question.
        userId = current.getAnswer().getAuthor();
    }

    public OpenAnswerDetailsAction(String questionId, String userId, String shoutoutFollowUpSource) {
        this.questionId = questionId;
        this.userId = userId;
        this.shoutoutFollowUpSource = shoutoutFollowUpSource;
    }

    public OpenAnswerDetailsAction(String questionId, String userId) {
        this(questionId, userId, "");
    }

    @Override
    public void execute(@NonNull Context context) {
        Intent intent = new Intent(context, AnswerDetailsActivity.class);
        intent.putExtra("userIdExtra", userId);
        intent.putExtra("questionIdExtra", questionId);
        intent.putExtra("shoutoutFollowUpSource", shoutoutFollowUpSource);
        safedk_Context_startActivity(context, intent);
    }

    // Logs the call and starts the activity unless the intent is missing
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
