/*
 * Holds one shared, mutable, top-level tooltip state that starts as not shown.
 */
@file:JvmName("OpenFunnelStateKt")

package com.evverel.features.openfunnel

/**
 * Java callers use OpenFunnelStateKt.getTooltipState() and setTooltipState().
 */
var tooltipState: OpenFunnelState = OpenFunnelState.TOOLTIP_NOT_SHOWN
