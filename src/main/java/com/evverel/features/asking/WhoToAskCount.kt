/*
 * Counter row holding how many profiles are hidden, with view type 1.
 */
package com.evverel.features.asking

data class WhoToAskCount(val count: Int) : WhoToAskAdapterItem {
    override fun typeId(): Int {
        return 1
    }
}
