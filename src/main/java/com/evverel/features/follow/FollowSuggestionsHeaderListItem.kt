/*
 * Memberless FollowSuggestionsListItem implementation, so consumers can only tell it apart by its
 * type.
 */
package com.evverel.features.follow

class FollowSuggestionsHeaderListItem : FollowSuggestionsListItem
