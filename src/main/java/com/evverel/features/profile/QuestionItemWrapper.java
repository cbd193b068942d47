package com.evverel.features.profile;

import com.evverel.features.wall.WallQuestionItem;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;

/**
 * Wraps a wall question together with its user so it can be used as a profile item.
 */
public class QuestionItemWrapper implements ProfileItem, WallQuestionItem {

    private final User user;
    private final WallQuestion question;

    /**
     * Arguments come question first, then user, which is the reverse of the field order.
     */
    QuestionItemWrapper(final WallQuestion question, final User user) {
        this.user = user;
        this.question = question;
    }

    /**
     * The profile item type is taken from the wrapped question, so the question must not be null
     * when this is called.
     */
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
