/*
 * Profile list item that holds follow suggestions and hands the view a trimmed copy of them.
 */
package com.evverel.profile;

import com.evverel.search.FollowSuggestion;

import java.util.ArrayList;
import java.util.List;

public class PYMKItem implements ProfileItem {

    private List<FollowSuggestion> suggestions;

    public void setSuggestions(final List<FollowSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * Returns a new list of at most numberExpected suggestions taken from the front; with 5 stored
     * and 3 expected it holds items 0 to 2. setSuggestions must have been called first, since a
     * null list throws here.
     */
    public List<FollowSuggestion> getSuggestionsForView(final int numberExpected) {
        List<FollowSuggestion> forView = new ArrayList<>(numberExpected);

        if (suggestions.size() <= numberExpected) {
            forView.addAll(suggestions);
        } else {
            for (int i = 0; i < numberExpected; i++) {
                forView.add(suggestions.get(i));
            }
        }

        return forView;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.PYMK;
    }
}
