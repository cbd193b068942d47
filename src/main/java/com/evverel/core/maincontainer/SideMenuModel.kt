/*
 * Side-menu row: view type, title resource, and a URL resource that defaults to -1.
 */
package com.evverel.core.maincontainer

import com.evverel.R

data class SideMenuModel(
    val type: SideMenuViewType,
    val titleResource: Int = R.string.emptyString,
    var urlResourceId: Int = -1
)
