/*
 * Wraps a loaded HyBid banner view as a native ad. clear detaches it from its parent only when the
 * MRec improve flag is on, and destroy does nothing.
 */
package com.mopub.nativeads.pubnative

import android.view.View

import com.evverel.configuration.AppConfiguration
import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd

class PubnativeNativeAd(val bannerView: View) : BaseNativeAd() {
    override fun prepare(view: View) {}

    override fun clear(view: View) {
        if (AppConfiguration.instance().isMrecImproveEnabled()) {
            Views.removeFromParent(bannerView)
        }
    }

    override fun destroy() {}
}
