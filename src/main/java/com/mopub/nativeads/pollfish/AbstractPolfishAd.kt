/*
 * Native ad whose view hooks and destroy do nothing; the empty subclasses serve as type markers
 * for renderer matching.
 */
package com.mopub.nativeads.pollfish

import android.view.View

import com.mopub.nativeads.BaseNativeAd

abstract class AbstractPolfishAd : BaseNativeAd() {
    override fun prepare(view: View) {}
    override fun clear(view: View) {}
    override fun destroy() {}
}
