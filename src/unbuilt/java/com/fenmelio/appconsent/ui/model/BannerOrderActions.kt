/*
 * Enumerates banner order actions, each holding an integer id; ids repeat, since ORDER_INITIAL and
 * NOTICE_ACTION_0 both use 0.
 */
package com.fenmelio.appconsent.ui.model

internal enum class BannerOrderActions(val actionId: Int) {
    ORDER_INITIAL(0),
    ORDER_REVERSE(1),
    NOTICE_ACTION_0(0)
}
