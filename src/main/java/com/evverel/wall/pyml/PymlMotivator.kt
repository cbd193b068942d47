package com.evverel.wall.pyml

import java.util.Collections

/**
 * Equality compares the interests list, so reshuffling changes equality.
 */
data class PymlMotivator(private val interests: MutableList<String>) : PymlAdapterItem {

  // Shuffles the interests in place and returns the first three
  fun popularInterests(): List<String> {
    // Reorders the caller's list in place.
    Collections.shuffle(interests)
    return interests.take(3)
  }

  override fun type() = 2
}
