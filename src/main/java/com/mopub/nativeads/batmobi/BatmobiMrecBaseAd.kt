/*
 * Wraps a loaded banner View as a native ad; its prepare, clear and destroy methods are empty.
 */
package com.mopub.nativeads.batmobi

import android.view.View
import com.mopub.nativeads.BaseNativeAd

class BatmobiMrecBaseAd(val bannerView: View) : BaseNativeAd() {
    override fun prepare(view: View) {
    }

    override fun clear(view: View) {
    }

    override fun destroy() {
    }
}
