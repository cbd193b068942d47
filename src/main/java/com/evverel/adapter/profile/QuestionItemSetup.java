/*
 * Wraps one inbox Question and a sharing flag as a profile list entry whose type() always reports
 * QUESTION, so a profile adapter can pick its row view from that type.
 */
package com.evverel.adapter.profile;
import com.evverel.features.profile.ProfileAdapterItemType;

import com.evverel.features.profile.ProfileItem;
import com.evverel.model.domain.inbox.Question;

public class QuestionItemSetup implements ProfileItem {

    private final Question mQuestion;
    /**
     * Fixed at construction; nothing in this class changes it afterwards.
     */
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
