/*
 * Holds a private format pattern that prefixes a value with MARKET_.
 */
@file:JvmName("MarketItemHolderKt")

package com.evverel.features.market.adapter

private const val MARKET_STATISTIC_PATTERN = "MARKET_%s"
