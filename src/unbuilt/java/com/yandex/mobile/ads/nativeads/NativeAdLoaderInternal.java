/*
 * Extends the native ad loader with two entry points that each pass the request to the inherited a
 * method. loadAdUnit uses a new b with AD_UNIT and AD. loadPromoAd builds a d from the context and
 * the configuration's block id, then passes AD and PROMO.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.nativeads.c.b;
import com.yandex.mobile.ads.nativeads.c.d;

import java.lang.ref.WeakReference;

public class NativeAdLoaderInternal extends NativeAdLoader {

    /**
     * The context is held weakly, so b.get() in loadPromoAd can return null once the context is
     * collected, and that null goes on to d.
     */
    private final WeakReference<Context> b;
    private final NativeAdLoaderConfiguration a;

    public NativeAdLoaderInternal(Context context,
                                  NativeAdLoaderConfiguration loaderConfiguration) {
        super(context, loaderConfiguration);

        this.a = loaderConfiguration;
        b = new WeakReference<>(context);
    }

    public void loadAdUnit(AdRequest adRequest) {
        a(adRequest, new b(), ar.AD_UNIT, as.AD);
    }

    public void loadPromoAd(AdRequest adRequest) {
        Context context = b.get();

        a(adRequest, new d(context, a.getBlockId()), ar.AD,
                as.PROMO);
    }
}
