/*
 * Marker row type for the follow-all entry in the suggestions list.
 */
package com.evverel.follow

class FollowSuggestionsFollowAllListItem : FollowSuggestionsListItem
