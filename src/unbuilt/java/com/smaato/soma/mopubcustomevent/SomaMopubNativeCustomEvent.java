/*
 * Adds nothing to SmaatoMoPubNativeAdapter and exposes it under this package and class name.
 */
package com.smaato.soma.mopubcustomevent;

import com.mopub.nativeads.SmaatoMoPubNativeAdapter;

public class SomaMopubNativeCustomEvent extends SmaatoMoPubNativeAdapter {
}
