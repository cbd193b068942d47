/*
 * Holds the follow suggestions for a people-you-may-know row and hands out at most a requested
 * number of them as a new list, reporting itself as the PYMK row type.
 */
package com.evverel.features.profile;

import com.evverel.features.search.FollowSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 People you may know item
 */
public class PYMKItem implements ProfileItem {

    private List<FollowSuggestion> suggestions ;

    public void setSuggestions(List<FollowSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * setSuggestions must run first, or the size check throws on a null list; with five
     * suggestions and amount 3, the first three are copied, while amount 5 or more copies all
     * five.
     */
    public List<FollowSuggestion> getSuggestionsForView(int amount) {
        List<FollowSuggestion> data = new ArrayList<>(amount);
        if (suggestions.size() <= amount) {
            data.addAll(suggestions);
        } else {
            for (int index = 0; index < amount; ++index) {
                data.add(suggestions.get(index));
            }
        }
        return data;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.PYMK;
    }
}
