/*
 * Wraps a loaded AppNexus view as a MoPub native ad. Only clear acts, detaching the view when
 * isMrecImproveEnabled is on; prepare and destroy do nothing.
 */
package com.mopub.nativeads.appnexus

import android.view.View
import com.evverel.configuration.AppConfiguration
import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd

class AppnexusMrecNativeAd(
    val ad: View
) : BaseNativeAd() {

    override fun clear(view: View) {
        if (AppConfiguration.instance().isMrecImproveEnabled) {
            Views.removeFromParent(ad)
        }
    }

    override fun prepare(view: View) {}
    override fun destroy() {}
}
