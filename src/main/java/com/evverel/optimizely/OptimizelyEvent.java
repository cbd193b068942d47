/*
 * Names the events sent to Optimizely; each constant carries the display string that value()
 * returns, such as "Question Post".
 */
package com.evverel.optimizely;

public enum OptimizelyEvent {

    REGISTRATION("Registration"),
    FOLLOW("Follow"),
    LIKE("Like"),
    QUESTION_POST("Question Post"),
    ANSWER_POST("Answer Post");

    private final String mValue;

    OptimizelyEvent(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }
}
