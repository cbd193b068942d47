/*
 * Opens the details of one answer, identified by a question id and a user id. Constructors derive
 * both ids from a wall item, an inbox item or plain strings. execute puts them, plus the follow-up
 * source, into the intent.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.core.storage.LocalStorage;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.model.domain.wall.WallQuestion;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenAnswerDetailsAction implements Action<Context> {

    private final String questionId;
    private final String userId;
    /**
     * Only the three-argument constructor sets this. The wall and inbox constructors leave it
     * null, and the two-argument one passes an empty string.
     */
    private String shoutoutFollowUpSource;
    /**
     * Resolved only when an inbox item of one of the listed types needs the logged-in user's id.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.<LocalStorage>inject(LocalStorage.class);

    public OpenAnswerDetailsAction(WallQuestion wallQuestion) {
        this.questionId = wallQuestion.getQid();
        // The user id is the author of the wall item's answer.
        this.userId = wallQuestion.getAnswer().getAuthor();
    }

    public OpenAnswerDetailsAction(InboxItem inboxItem) {
        this.questionId = inboxItem.getEntityId();
        // These items refer to the logged-in user's own answer
        switch (inboxItem.getInboxItemType()) {
            case ANSWER_REWARD:
            case UNLOCKED_SECRET_ANSWER:
            case LIKE:
                this.userId = localStorageLazy.getValue().getLoggedInUserId();
                break;
            default:
                // Any other inbox type uses the user who started the inbox item.
                this.userId = inboxItem.getInitiatedBy().getUserId();
                break;
        }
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
    public void execute(Context context) {
        Intent intent = new Intent(context, AnswerDetailsActivity.class);
        intent.putExtra("userIdExtra", userId);
        intent.putExtra("questionIdExtra", questionId);
        intent.putExtra("shoutoutFollowUpSource", shoutoutFollowUpSource);
        context.startActivity(intent);
    }
}
