/*
 * Callback receiving an updated follow suggestion list and whether any is followed.
 */
package com.evverel.features.profile;

import com.evverel.features.search.FollowSuggestion;

import java.util.List;

public interface FollowSuggestionListener {
    void onFollowSuggestionListChanged(List<FollowSuggestion> followSuggestionList, boolean isAnyFollowed);
}
