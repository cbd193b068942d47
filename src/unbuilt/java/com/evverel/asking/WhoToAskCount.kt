/*
 * Adapter item carrying a bare count, identified by type id 1.
 */
package com.evverel.asking

data class WhoToAskCount(val count: Int) : WhoToAskAdapterItem {
    override fun typeId() = 1
}
