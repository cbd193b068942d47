/*
 * Opens ItemLikesActivity for one item when executed.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.activity.ItemLikesActivity;
import com.evverel.core.clickactions.SimpleAction;

/**
 * Represent an action which is related to opening answer likes screen.
 */
public class OpenAnswerLikesAction extends SimpleAction {

    private final Activity mActivity;
    private final String mQuestionId;
    private final String mAuthorId;

    /**
     * Rejects any null argument, so execute never puts a null extra or starts from a null
     * activity.
     */
    public OpenAnswerLikesAction(Activity activity, String questionId, String authorId) {
        if (activity == null || questionId == null || authorId == null) {
            throw new IllegalArgumentException("Arguments must be valid");
        }
        mActivity = activity;
        mQuestionId = questionId;
        mAuthorId = authorId;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(mActivity, ItemLikesActivity.class);
        intent.putExtra("itemId", mQuestionId);
        // The author id travels under the "itemTimestamp" key, so the receiving screen must read
        // it from there.
        intent.putExtra("itemTimestamp", mAuthorId);
        mActivity.startActivity(intent);
    }
}
