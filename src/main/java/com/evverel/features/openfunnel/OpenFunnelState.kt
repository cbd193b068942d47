/*
 * Tooltip progress is kept in a package-level variable that the whole process shares and that
 * starts at TOOLTIP_NOT_SHOWN.
 */
package com.evverel.features.openfunnel

var tooltipState: OpenFunnelState = OpenFunnelState.TOOLTIP_NOT_SHOWN

enum class OpenFunnelState {
    TOOLTIP_NOT_SHOWN,
    TOOLTIP_NEED_TO_SHOW,
    TOOLTIP_ALREADY_SHOWN
}
