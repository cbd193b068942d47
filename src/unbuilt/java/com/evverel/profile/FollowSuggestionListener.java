/*
 * Callback for a changed list of follow suggestions, with a flag for whether only one was removed.
 */
package com.evverel.profile;

import com.evverel.search.FollowSuggestion;

import java.util.List;

public interface FollowSuggestionListener {
    void onFollowSuggestionListChanged(List<FollowSuggestion> follows, boolean removeOnlyOne);
}
