package com.evverel.features.openfunnel

/**
 * Top-level, so one value per process; starts as not shown.
 */
var tooltipState: OpenFunnelState = OpenFunnelState.TOOLTIP_NOT_SHOWN
