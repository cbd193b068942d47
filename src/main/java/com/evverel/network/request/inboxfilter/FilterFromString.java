/*
 * Turns a filter string into a Filter object: three exact strings select the question, like or
 * answer filter, and any other string gets the other filter.
 */
package com.evverel.network.request.inboxfilter;

public class FilterFromString {

    private final String filter;

    public FilterFromString(final String filter) {
        this.filter = filter;
    }

    public Filter filter() {
        final Filter result;
        // Switching on a null string throws NullPointerException, so filter must not be null.
        switch (filter) {
            case "QUESTION":
                result = new QuestionFilter();
                break;
            // The whole comma-joined string must match; "LIKE" alone falls through to the default.
            case "LIKE,PHOTOPOLL_VOTE":
                result = new LikeFilter();
                break;
            case "ANSWER":
                result = new AnswerFilter();
                break;
            default:
                result = new OtherFilter();
                break;
        }
        return result;
    }
}
