/*
 * Opens the re-ask screen prefilled with a question body and tagged with the requesting screen's
 * name; it uses plain startActivity, so no result comes back.
 */
package com.evverel.adapter.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.activity.ReAskQuestionActivity;

public class OpenReAskQuestionAction implements Action {
    private final Context mContext;
    private final String mQuestionBody;
    private final String mRequestingScreenName;

    public OpenReAskQuestionAction(Context context, String questionBody, String requestingScreenName) {
        // Only the context is required; the body and screen name may be null and are passed on as
        // given.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        mContext = context;
        mQuestionBody = questionBody;
        mRequestingScreenName = requestingScreenName;
    }

    @Override
    public void execute() {
        Intent questionIntent = new Intent(mContext, ReAskQuestionActivity.class);
        questionIntent.putExtra("questionContent", mQuestionBody);
        questionIntent.putExtra("requestingScreenTitle", mRequestingScreenName);
        mContext.startActivity(questionIntent);
    }
}
