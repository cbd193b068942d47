/*
 * Declares one accessor that implementers use to supply a CounterHolder.
 */
package com.evverel.features.communication.inbox.ui.util

import com.evverel.features.thread.CounterHolder

interface ICounterHolder {
    fun getCounterHolder(): CounterHolder
}
