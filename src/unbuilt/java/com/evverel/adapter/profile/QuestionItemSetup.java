package com.evverel.adapter.profile;

import com.evverel.models.profile.ProfileItem;
import com.evverel.models.questions.Question;

/**
 * Profile list entry that pairs a question with whether it may be shared.
 */
public class QuestionItemSetup implements ProfileItem {

    private final Question mQuestion;
    private final boolean mIsSharingAllowed;

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.QUESTION;
    }

    public QuestionItemSetup(Question question, boolean isSharingAllowed) {
        mQuestion = question;
        mIsSharingAllowed = isSharingAllowed;
    }

    public Question getQuestion() {
        return mQuestion;
    }

    public boolean isSharingAllowed() {return mIsSharingAllowed;}
}
