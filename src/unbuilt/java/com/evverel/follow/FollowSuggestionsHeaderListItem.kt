/*
 * Marker row type for the header of the suggestions list.
 */
package com.evverel.follow

class FollowSuggestionsHeaderListItem : FollowSuggestionsListItem
