/*
 * Validates local extras by requiring a map with the placement ID key.
 */
package com.mopub.utils.facebook

internal fun isExtrasValid(localExtras: Map<String?, String?>?): Boolean {
    // A key mapped to null or an empty value still passes.
    return localExtras != null && localExtras.containsKey(Extras.PLACEMENT_ID)
}
