package com.evverel.features.market

/**
 * Public top-level key string, importable from any package.
 */
const val SCREEN_LABEL = "screen_label"
