/*
 * Memberless FollowSuggestionsListItem implementation whose instances carry no data, so only the
 * class identifies them.
 */
package com.evverel.features.follow

class FollowSuggestionsFollowAllListItem : FollowSuggestionsListItem
