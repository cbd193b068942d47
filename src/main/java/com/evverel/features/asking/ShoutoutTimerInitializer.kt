/*
 * Supplies a new java.util.Timer each time it is invoked.
 */
package com.evverel.features.asking

import java.util.Timer

internal object ShoutoutTimerInitializer : () -> Timer {
    override operator fun invoke() = Timer()
}
