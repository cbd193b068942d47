/*
 * Returns the number of enabled main-screen features minus one. The features are the leaders
 * widget, the coins icon, and the quick launcher when both of its flags allow it.
 */
package com.evverel.extensions

import com.evverel.configuration.AppConfiguration
import com.evverel.core.initialization.EvverelApplication

fun getAnchorPosition(): Int {
    // With nothing enabled the result stays -1; with all three enabled it is 2.
    var anchorPosition = -1
    if (AppConfiguration.instance().isLeadersWidgetEnabled) {
        anchorPosition++
    }
    if (AppConfiguration.instance().isCoinsIconOnMainScreenEnabled) {
        anchorPosition++
    }
    if (AppConfiguration.instance().isQuickLauncherEnabled &&
        EvverelApplication.getApplicationComponent().firebaseConfiguration().isQuickLauncherActive()
    ) {
        anchorPosition++
    }
    return anchorPosition
}
