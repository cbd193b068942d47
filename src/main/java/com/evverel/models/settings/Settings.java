/*
 * Mutable settings holder with a single flag for whether anonymous questions are allowed. The flag
 * is false until it is set.
 */
package com.evverel.models.settings;

public class Settings {

    private boolean allowAnonymousQuestions;

    public boolean isAllowedAnonymousQuestions() {
        return allowAnonymousQuestions;
    }

    public void setAllowAnonymousQuestions(boolean allowAnonymousQuestions) {
        this.allowAnonymousQuestions = allowAnonymousQuestions;
    }
}
