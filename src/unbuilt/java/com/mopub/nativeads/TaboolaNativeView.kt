/*
 * Wraps a loaded TaboolaWidget as a mediation native ad, reporting an impression on prepare and
 * releasing the widget on destroy.
 */
package com.mopub.nativeads

import android.view.View
import com.evverel.configuration.AppConfiguration
import com.mopub.common.util.Views
import com.taboola.android.TaboolaWidget

class TaboolaNativeView(var taboolaWidget: TaboolaWidget?) : BaseNativeAd() {

    /**
     * Reports the impression as soon as the view is prepared.
     */
    override fun prepare(view: View) {
        notifyAdImpressed()
    }

    override fun clear(view: View) {
        // Detaches the widget only when the flag is on; with it off, TaboolaAdRenderer detaches it
        // before adding it again.
        if (AppConfiguration.instance().isMrecImproveEnabled()) {
            Views.removeFromParent(taboolaWidget)
        }
    }

    override fun destroy() {
        taboolaWidget?.destroy()
        // Nulled after destroy so later calls through the safe calls do nothing.
        taboolaWidget = null
    }
}
