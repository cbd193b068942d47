/*
 * Marker row type for a loading entry in the suggestions list.
 */
package com.evverel.follow

class FollowSuggestionsLoadingListItem : FollowSuggestionsListItem
