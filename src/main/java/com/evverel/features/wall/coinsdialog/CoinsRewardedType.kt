package com.evverel.features.wall.coinsdialog

/**
 * A top-level constant in this package, not a member of CoinsRewardedType.
 */
const val NONE = -1
