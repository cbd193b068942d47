/*
 * Pairs a wall question with a given user so a holder can bind both. type() forwards to the
 * question, and getQuestionUser returns the user passed in rather than one read from the question.
 */
package com.evverel.profile;

import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.wall.WallQuestionItem;

class QuestionItemWrapper implements ProfileItem, WallQuestionItem {

    private final User user;
    private final WallQuestion question;

    QuestionItemWrapper(WallQuestion question, User user) {
        this.user = user;
        this.question = question;
    }

    @Override
    public ProfileAdapterItemType type() {
        return question.type();
    }

    @Override
    public User getQuestionUser() {
        return user;
    }

    @Override
    public WallQuestion getQuestionItem() {
        return question;
    }
}
