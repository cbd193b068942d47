/*
 * Immutable question payload holding the text and a type string. The type is "anonymous" when
 * isAnonymous is true and "user" otherwise.
 */
package com.evverel.models.questions;

public class SimpleQuestion {

    private final String body;
    private final String type;

    public SimpleQuestion(String question, boolean isAnonymous) {
        this.body = question;
        this.type = isAnonymous ? "anonymous" : "user";
    }

    @Override
    public String toString() {
        return body + " : " + type;
    }
}
