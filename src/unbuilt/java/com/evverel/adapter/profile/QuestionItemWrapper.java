/*
 * Pairs a Question with a sharing flag as a ProfileItem whose type() is always QUESTION.
 * ProfileQuestionViewHolder casts its items to this class and reads both fields.
 */
package com.evverel.adapter.profile;

import com.evverel.models.profile.ProfileItem;
import com.evverel.models.questions.Question;

public class QuestionItemWrapper implements ProfileItem {

    private final Question mQuestion;
    private final boolean mIsSharingAllowed;

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.QUESTION;
    }

    public QuestionItemWrapper(Question question, boolean isSharingAllowed) {
        this.mQuestion = question;
        this.mIsSharingAllowed = isSharingAllowed;
    }

    public Question getQuestion() {
        return mQuestion;
    }

    /**
     * Read by setupShare; on the own profile the share icon shows regardless of this flag.
     */
    public boolean isSharingAllowed() {
        return mIsSharingAllowed;
    }
}
