/*
 * Holds the extras key that isExtrasValid checks for a placement ID.
 */
package com.mopub.utils.facebook

internal object Extras {
    const val PLACEMENT_ID = "placement_id"
}
