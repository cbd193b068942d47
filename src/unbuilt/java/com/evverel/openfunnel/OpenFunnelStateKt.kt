/*
 * Process-wide mutable tooltip state, seen from Java through OpenFunnelStateKt accessors.
 */
@file:JvmName("OpenFunnelStateKt")

package com.evverel.openfunnel

var tooltipState: OpenFunnelState = OpenFunnelState.TOOLTIP_NOT_SHOWN
