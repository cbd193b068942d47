/*
 * Opens the answer composer for one question, passing its id, body and type string as extras and
 * starting it for a result with request code 456.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evverel.activity.ComposeAnswerActivity;
import com.evverel.models.questions.Question;

public class OpenAnswerComposerAction implements Action {

    private final Activity mActivity;
    private final Question mQuestion;

    public OpenAnswerComposerAction(@NonNull Context context, @NonNull Question question) {
        // The context is cast to Activity here, so any other kind of Context fails with
        // ClassCastException at construction, not at click time.
        mActivity = (Activity) context;
        mQuestion = question;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(mActivity, ComposeAnswerActivity.class);
        intent.putExtra("questionId", mQuestion.getQid());
        intent.putExtra("questionContent", mQuestion.getBody());
        intent.putExtra("questionType", mQuestion.getTypeString());
        mActivity.startActivityForResult(intent, 456);
    }
}
