/*
 * Loads a Facebook Audience Network native ad for a MoPub placement and returns it as a
 * FacebookNativeView. loadNativeAd inflates the subclass layout into a new NativeAdLayout, creates
 * the ad through createNativeAd and starts loading. FBNativeAdListener then passes the loaded ad
 * to inflateAd and reports success or failure to the MoPub listener. The outer fields hold the
 * current ad and views and are shared by the listener, the returned FacebookNativeView and
 * subclasses, so a later load replaces them. FacebookAdRenderer places the inflated view into the
 * binder's placeholder.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.configuration.AppConfiguration
import com.evverel.util.log.Logger
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.mopub.common.util.Views
import com.mopub.utils.facebook.isExtrasValid

abstract class BaseFacebookCustomEventNative : CustomEventNative() {
    var facebookNativeView: FacebookNativeView? = null
    /**
     * Set only in loadNativeAd when the extras are valid; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nativeContainer: NativeAdLayout
    var nativeView: View? = null
    var nativeAd: NativeAdBase? = null

    private inner class FBNativeAdListener(val context: Context, val customEventNativeListener: CustomEventNativeListener) : NativeAdListener {

        override fun onError(ad: Ad?, adError: AdError) {
            Logger.e(getTag(), "Native ad failed to load: ${adError.errorMessage}")
            customEventNativeListener.onNativeAdFailed(convertFBErrorToMoPub(adError))
        }

        override fun onLoggingImpression(ad: Ad?) {
            Logger.d(getTag(), "Native ad impression logged!")
            // Forwards the network's impression to MoPub; nothing is reported if no view has been
            // built yet.
            facebookNativeView?.notifyAdImpressed()
        }

        override fun onAdLoaded(ad: Ad?) {
            Logger.d(getTag(), "Native ad is loaded and ready to be displayed!")
            // Ignores a callback for any ad other than the one currently held, for example one
            // replaced by a later load or cleared by destroy.
            if (nativeAd == null || nativeAd != ad) {
                return
            }
            // If inflateAd returns null, the load is reported to the listener as failed.
            val inflatedAd = inflateAd(context, nativeAd as NativeAdBase, customEventNativeListener)

            if (inflatedAd != null) {
                facebookNativeView = FacebookNativeView(inflatedAd)
                customEventNativeListener.onNativeAdLoaded(facebookNativeView)
            } else {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED)
            }
        }

        override fun onAdClicked(ad: Ad?) {
            Logger.d(getTag(), "Native ad clicked!")
        }

        override fun onMediaDownloaded(ad: Ad?) {
            Logger.e(getTag(), "Native ad finished downloading all assets.")
        }
    }

    abstract fun inflateAd(context: Context, nativeAd: NativeAdBase, customEventNativeListener: CustomEventNativeListener): View?

    abstract fun createNativeAd(context: Context, placementId: String): NativeAdBase

    abstract fun getLayoutId(): Int

    abstract fun getTag(): String

    override fun loadNativeAd(context: Context, customEventNativeListener: CustomEventNativeListener, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        if (isExtrasValid(serverExtras)) {
            nativeContainer = NativeAdLayout(context)
            val inflater = LayoutInflater.from(context)
            // With a root given, inflate attaches the layout to nativeContainer and returns that
            // root, so nativeView is the container itself.
            nativeView = inflater.inflate(getLayoutId(), nativeContainer)

            val placementId = serverExtras["placement_id"]
            Logger.d(getTag(), "Native placement id = $placementId")
            // The non-null assertion throws if placement_id is absent from serverExtras.
            nativeAd = createNativeAd(context, placementId!!)

            nativeAd!!.setAdListener(FBNativeAdListener(context, customEventNativeListener))
            nativeAd!!.loadAd()
        } else {
            Logger.d(getTag(), "Failed banner ad fetch: Missing required server extras placement_id.")
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
        }
    }

    /**
     * Maps the three known Facebook errors to MoPub codes, for example AdError.NO_FILL becomes
     * NETWORK_NO_FILL; anything else becomes UNSPECIFIED.
     */
    private fun convertFBErrorToMoPub(e: AdError): NativeErrorCode {
        return when {
            e == AdError.NO_FILL -> NativeErrorCode.NETWORK_NO_FILL
            e == AdError.NETWORK_ERROR -> NativeErrorCode.NETWORK_INVALID_STATE
            e == AdError.SERVER_ERROR -> NativeErrorCode.SERVER_ERROR_RESPONSE_CODE
            else -> NativeErrorCode.UNSPECIFIED
        }
    }

    inner class FacebookNativeView(var view: View) : BaseNativeAd() {
        override fun clear(view: View) {
            // The view is detached here only when the MREC improvement flag is on; when it is off,
            // renderAdView detaches the view before re-adding it.
            if (AppConfiguration.instance().isMrecImproveEnabled) {
                Views.removeFromParent(this.view)
            }
        }

        override fun destroy() {
            // Destroys the outer adapter's current ad and clears the field, so onAdLoaded then
            // returns early for any further callback.
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            nativeAd = null
        }

        override fun prepare(view: View) {
        }
    }

    class FacebookAdRenderer(val binder: MrecViewBinder) : MoPubAdRenderer<FacebookNativeView> {
        override fun supports(nativeAd: BaseNativeAd): Boolean {
            return nativeAd is FacebookNativeView
        }

        override fun createAdView(context: Context, parent: ViewGroup?): View {
            val inflater = LayoutInflater.from(context)

            return inflater.inflate(binder.getBannerViewLayoutId(), parent, false)
        }

        override fun renderAdView(bannerContainer: View, facebookNativeView: FacebookNativeView) {
            // The cast throws if the inflated layout lacks the binder's placeholder id.
            val adContainer = bannerContainer.findViewById(binder.getPlaceholderId()) as ViewGroup

            adContainer.removeAllViews()
            // With the flag off, the view may still sit in an earlier container and must be
            // detached, since addView rejects a child that already has a parent.
            if (!AppConfiguration.instance().isMrecImproveEnabled && facebookNativeView.view.parent != null) {
                Views.removeFromParent(facebookNativeView.view)
            }
            adContainer.addView(facebookNativeView.view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
