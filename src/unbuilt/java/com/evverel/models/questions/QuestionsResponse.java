/*
 * Page of questions with a has-more flag; the list starts empty, and toString prints the list
 * followed by the has-more value.
 */
package com.evverel.models.questions;

import com.evverel.models.ResponseError;

import java.util.ArrayList;
import java.util.List;

public class QuestionsResponse extends ResponseError {

    private boolean hasMore;

    private List<Question> questions = new ArrayList<>();

    public boolean hasMore() {return hasMore;}

    public List<Question> getQuestions() {
        return questions;
    }

    public String toString() {
        return questions.toString() + ", Incomplete: " + hasMore;
    }
}
