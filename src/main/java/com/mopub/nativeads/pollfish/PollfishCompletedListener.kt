/*
 * Callback a renderer invokes with the tapped view's context after a poll completes.
 */
package com.mopub.nativeads.pollfish

import android.content.Context

interface PollfishCompletedListener {
    fun onPollfishCompleted(context: Context)
}
