/*
 * Offers a static hook for adding native ad renderers to a MoPub renderer set; its only method
 * leaves the set and the flag unused.
 */
package com.evverel.advertisements.huawei;

import com.mopub.nativeads.MoPubAdRenderer;

import java.util.HashSet;

public final class HuaweiRendererUtil {

    // Registers no renderer.
    public static void registerRenderer(HashSet<MoPubAdRenderer> adRendererHashSet, boolean isSmallNativeAd) {
    }
}
