/*
 * Wraps an already built ad view as a MoPub native ad, and its prepare, clear and destroy hooks do
 * nothing.
 */
package com.mopub.nativeads.madvertize

import android.view.View

import com.mopub.nativeads.BaseNativeAd

class MadvertizeNativeView (var view: View): BaseNativeAd() {
    // lifecycle handlers
    override fun prepare(view: View) {

    }

    override fun clear(view: View) {
    }
    override fun destroy() {
    }
}
