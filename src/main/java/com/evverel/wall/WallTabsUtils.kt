/*
 * Tab indices: versus sits at 1; discovery is at 2 when versus is enabled, otherwise at 1.
 */
@file:JvmName("WallTabsUtils")

package com.evverel.wall

import com.evverel.configuration.rlt.AppConfiguration

fun getDiscoveryTabIndex() =
    if (AppConfiguration.instance().isVersusEnabled) 2 else 1

fun getVersusTabIndex() = 1
