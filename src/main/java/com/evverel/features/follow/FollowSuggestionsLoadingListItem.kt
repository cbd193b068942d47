/*
 * Memberless FollowSuggestionsListItem implementation whose instances hold no state, so consumers
 * distinguish it only by type.
 */
package com.evverel.features.follow

class FollowSuggestionsLoadingListItem : FollowSuggestionsListItem
