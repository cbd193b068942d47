/*
 * Wraps the imported NativeAd as a MoPub BaseNativeAd; destroy, prepare and clear do nothing.
 */
package com.mopub.nativeads

import android.view.View

import com.my.target.nativeads.NativeAd

class MailRuNativeView(val nativeAd: NativeAd) : BaseNativeAd() {

    override fun destroy() {
    }

    override fun prepare(view: View) {
    }

    override fun clear(view: View) {
    }

}
