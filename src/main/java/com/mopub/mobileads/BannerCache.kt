package com.mopub.mobileads

import java.util.LinkedList

/**
 * A cache for storing banners.
 */
internal class BannerCache(private val expirationTimeMillis:Long) {
    private val bannersCollection:LinkedList<CacheEntry> = LinkedList()

    /**
     * Adds a banner to the cache which will be expired after a certain time.
     */
    fun addBanner(banner: Banner) {
        // The time is stamped on insertion, so expiry counts from when the banner was cached.
        bannersCollection.offer(CacheEntry(banner, System.currentTimeMillis()))
    }

    /**
     * Removes and returns the first banner that has not yet expired, null if there is none.
     */
     fun pollFirstUnexpired():Banner? {
        // Prune expired banners
        bannersCollection.removeAll(::isExpired)
        // Entries leave in insertion order, so the oldest unexpired banner comes first.
        val cacheEntry: CacheEntry? = bannersCollection.poll()
        return cacheEntry?.banner
    }

    fun clear() {
        bannersCollection.clear()
    }

    fun size():Int {
        // Counts expired entries too, unlike isEmpty.
        return bannersCollection.size
    }

    val isEmpty:Boolean
        get() =  bannersCollection.filterNot(::isExpired).isEmpty()

    private fun isExpired(cacheEntry: CacheEntry):Boolean {
        // Strictly greater, so an entry exactly expirationTimeMillis old is still fresh.
        return System.currentTimeMillis() - cacheEntry.loadTime > expirationTimeMillis
    }
}
