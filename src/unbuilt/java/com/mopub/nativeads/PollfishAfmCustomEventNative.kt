/*
 * A Pollfish native custom event that gives the shared abstract base a new PollfishAfmAd from
 * getPolfishAd.
 */
package com.mopub.nativeads

import com.mopub.nativeads.pollfish.AbstractPolfishAd
import com.mopub.nativeads.pollfish.AbstractPollfishCustomEventNative
import com.mopub.nativeads.pollfish.PollfishAfmAdRenderer

class PollfishAfmCustomEventNative : AbstractPollfishCustomEventNative() {
  override fun getPolfishAd(): AbstractPolfishAd = PollfishAfmAdRenderer.PollfishAfmAd()
}
