/*
 * Heading row for the who-to-ask list; it always reports view type 0.
 */
package com.evverel.asking

import com.evverel.features.asking.WhoToAskAdapterItem

class WhoToAskHeading : WhoToAskAdapterItem {
    override fun typeId(): Int = 0
}
