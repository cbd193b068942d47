/*
 * A Pollfish native custom event that gives the shared abstract base a new PollfishMoodAd from
 * getPolfishAd.
 */
package com.mopub.nativeads

import com.mopub.nativeads.pollfish.AbstractPolfishAd
import com.mopub.nativeads.pollfish.AbstractPollfishCustomEventNative
import com.mopub.nativeads.pollfish.PollfishMoodAdRenderer

class PollfishCustomEventNative : AbstractPollfishCustomEventNative() {
  override fun getPolfishAd(): AbstractPolfishAd = PollfishMoodAdRenderer.PollfishMoodAd()
}
