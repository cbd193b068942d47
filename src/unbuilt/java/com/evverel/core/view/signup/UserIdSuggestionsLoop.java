/*
 * Hands out a list's strings in turn, wrapping back to the start after the last one.
 */
package com.evverel.core.view.signup;

import java.util.List;

public class UserIdSuggestionsLoop {

    private final List<String> data;
    private int currentIndex = -1;

    public UserIdSuggestionsLoop(List<String> data) {
        this.data = data;
    }

    /**
     * The list must hold at least one item. With [a, b], successive calls return a, b, a, b.
     */
    public String next() {
        if (indexNotSet() || indexAtTheEndOfCollection()) {
            this.currentIndex = 0;
        } else {
            this.currentIndex++;
        }
        return data.get(currentIndex);
    }

    private boolean indexNotSet() {
        return currentIndex < 0;
    }

    private boolean indexAtTheEndOfCollection() {
        return currentIndex == data.size() - 1;
    }
}
