/*
 * Wraps a ready ad View as a native ad whose prepare, clear and destroy all do nothing.
 */
package com.mopub.nativeads.admixer

import android.view.View
import com.mopub.nativeads.BaseNativeAd

class AdmixerMrecNativeAd(val ad: View) : BaseNativeAd() {
    override fun prepare(view: View) {}

    override fun clear(view: View) {}

    override fun destroy() {}
}
