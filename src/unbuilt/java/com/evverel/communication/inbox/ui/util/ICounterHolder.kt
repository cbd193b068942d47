/*
 * Exposes a nullable, read-only CounterHolder property to implementing classes.
 */
package com.evverel.communication.inbox.ui.util

import com.evverel.thread.CounterHolder

interface ICounterHolder {
    val counterHolder: CounterHolder?
}
