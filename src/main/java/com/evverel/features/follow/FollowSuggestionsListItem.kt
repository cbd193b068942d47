/*
 * Memberless marker interface implemented by the header, loading and follow-all entry classes.
 */
package com.evverel.features.follow

interface FollowSuggestionsListItem
