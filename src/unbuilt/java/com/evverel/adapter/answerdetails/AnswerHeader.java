/*
 * Immutable pair of the user and the question shown in the answer details header card; both are
 * required at construction.
 */
package com.evverel.adapter.answerdetails;

import android.support.annotation.NonNull;

import com.evverel.models.questions.Question;
import com.evverel.models.user.User;

public class AnswerHeader {

    private final User mUser;
    private final Question mQuestion;

    public AnswerHeader(@NonNull User user, @NonNull Question question) {
        mUser = user;
        mQuestion = question;
    }

    public User getUser() {
        return mUser;
    }

    public Question getQuestion() {
        return mQuestion;
    }
}
