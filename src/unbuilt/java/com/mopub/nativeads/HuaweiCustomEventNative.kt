/*
 * Adapts a Huawei Ads native ad request to the MoPub custom-event flow. loadNativeAd reads the
 * placement id from server extras, builds a NativeAdLoader and reports success or failure to the
 * given listener. A loaded ad is wrapped in HuaweiNativeAd, which reports an impression when
 * prepared and releases the Huawei ad on destroy.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.View
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader

class HuaweiCustomEventNative : CustomEventNative() {

    private var context: Context? = null

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        this.context = context

        val adId = serverExtras["ad_id"]
        // A missing or empty "ad_id" ends the load with a configuration error before any request
        // is made.
        if (adId.isNullOrEmpty()) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        NativeAdLoader.Builder(context, adId)
            .setNativeAdLoadedListener {
                customEventNativeListener.onNativeAdLoaded(HuaweiNativeAd(it))
            }
            .setAdListener(object : AdListener() {
                override fun onAdFailed(errorCode: Int) {
                    // Every Huawei error code is reported as no fill, and the numeric code is
                    // dropped.
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                }
            })
            .setNativeAdOptions(
                NativeAdConfiguration.Builder()
                    .setChoicesPosition(1)
                    .build())
            .build()
            .loadAd(AdParam.Builder().build())
    }

    class HuaweiNativeAd(val nativeAd: NativeAd) : BaseNativeAd() {
        override fun prepare(view: View) {
            // The impression is reported as soon as prepare runs, with no visibility check here.
            notifyAdImpressed()
        }

        override fun destroy() {
            nativeAd.destroy()
        }

        override fun clear(view: View) {
            // do nothing
        }
    }
}
