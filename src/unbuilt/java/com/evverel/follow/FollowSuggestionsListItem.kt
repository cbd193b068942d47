/*
 * Common type of the rows passed to showList and the adapter's data set.
 */
package com.evverel.follow

interface FollowSuggestionsListItem
