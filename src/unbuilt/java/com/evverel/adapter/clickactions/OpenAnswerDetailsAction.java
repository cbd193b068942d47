/*
 * Opens the answer details screen for a question and the user whose answer is shown. Each of the
 * five constructors derives that question id and user id from a different source item. execute
 * sends both as extras and starts the screen for a result with request code 789.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evverel.activity.AnswerDetailsActivity;
import com.evverel.adapter.profile.QuestionItemWrapper;
import com.evverel.adapter.wall.WallItemSetup;
import com.evverel.models.notifications.InboxItem;
import com.evverel.models.questions.Question;
import com.evverel.models.wall.WallItem;
import com.evverel.models.wall.WallItemData;
import com.evverel.utils.AppPreferences;

public class OpenAnswerDetailsAction implements Action {

    private final Context mContext;
    private final String mUserId;
    private final String mQuestionId;

    public OpenAnswerDetailsAction(@NonNull Context context, @NonNull InboxItem inboxItem) {
        mContext = context;
        mQuestionId = inboxItem.getEntityId();
        // Any inbox type other than LIKE takes the user id from whoever initiated the item.
        switch (inboxItem.getType()) {
            case LIKE:
                // liked answers belong to the logged-in user
                mUserId = AppPreferences.INSTANCE.getLoggedInUserId();
                break;
            default:
                mUserId = inboxItem.getInitiatedBy().getUserId();
                break;
        }
    }


    public OpenAnswerDetailsAction(@NonNull Context context, @NonNull QuestionItemWrapper wrapper) {
        // Unwraps the question and reuses the Question constructor.
        this(context, wrapper.getQuestion());
    }

    public OpenAnswerDetailsAction(@NonNull Context context, @NonNull Question question) {
        mContext = context;
        mQuestionId = question.getQid();
        // The user is the answer's author, so the question must carry an answer.
        mUserId = question.getAnswer().getAuthorUserId();
    }


    public OpenAnswerDetailsAction(@NonNull Context context, @NonNull WallItem wallItem) {
        mContext = context;
        WallItemData itemData = wallItem.getData();
        mQuestionId = itemData.getQid();
        mUserId = itemData.getAnswer().getAuthorUserId();
    }

    public OpenAnswerDetailsAction(@NonNull Context context, @NonNull WallItemSetup param) {
        mContext = context;
        WallItem wallItem = param.getWallItem();
        mQuestionId = wallItem.getData().getQid();
        // Unlike the WallItem constructor, the user id comes from the wall item's own
        // type-dependent lookup rather than from the answer author.
        mUserId = wallItem.getUserIdByType();
    }

    @Override
    public void execute() {
        // execute casts the context to Activity to start for a result, so every constructor needs
        // an Activity context.
        Intent detailsIntent = new Intent(mContext, AnswerDetailsActivity.class);
        detailsIntent.putExtra("userIdExtra", mUserId);
        detailsIntent.putExtra("questionIdExtra", mQuestionId);
        ((Activity) mContext).startActivityForResult(detailsIntent, 789);
    }
}
