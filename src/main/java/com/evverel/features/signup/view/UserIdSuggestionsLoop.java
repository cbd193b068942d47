/*
 * Cycles through a list of suggestions: each next() call returns the following entry and wraps to
 * the first after the last.
 */
package com.evverel.features.signup.view;

import java.util.List;

public class UserIdSuggestionsLoop {

    private final List<String> suggestions;
    /**
     * -1 means next() has not been called yet.
     */
    private int currentIndex = -1;

    public UserIdSuggestionsLoop(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    public String next() {
        // With three items, successive calls give indices 0, 1, 2, 0; an empty list throws on
        // get(0).
        if (indexNotSet() || indexAtTheEndOfCollection()) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        return suggestions.get(currentIndex);
    }

    private boolean indexNotSet() {
        return currentIndex < 0;
    }

    private boolean indexAtTheEndOfCollection() {
        return currentIndex == suggestions.size() - 1;
    }
}
