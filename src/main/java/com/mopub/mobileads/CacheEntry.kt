/*
 * Pairs a cached banner with its load time in milliseconds, used to judge expiry.
 */
package com.mopub.mobileads

internal data class CacheEntry(val banner: Banner, val loadTime:Long)
