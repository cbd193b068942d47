/*
 * Defines one contract: each implementing item reports an integer type identifier.
 */
package com.evverel.features.asking

interface WhoToAskAdapterItem {
    fun typeId(): Int
}
