/*
 * Immutable value holding a question's text, whether it is sent anonymously, and a list of mention
 * strings. The constructor stores all three exactly as given, and the getters return them
 * unchanged.
 */
package com.evverel.fragment.massquestion.data;

import java.util.List;

public class QuestionData {

    private final String mQuestionValue;
    private final boolean mIsAnonymityEnabled;
    private final List<String> mMentions;

    public QuestionData(String questionValue, boolean isAnonymityEnabled, List<String> mentions) {
        this.mQuestionValue = questionValue;
        this.mIsAnonymityEnabled = isAnonymityEnabled;
        this.mMentions = mentions;
    }

    public String getQuestionValue() {
        return mQuestionValue;
    }

    public boolean isAnonymityEnabled() {
        return mIsAnonymityEnabled;
    }

    public List<String> getMentions() {
        return mMentions;
    }
}
