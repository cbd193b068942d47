/*
 * Loads one 300x250 inline ad from the Verizon ads SDK and hands it to MoPub's native ad pipeline
 * as an MREC native ad. loadNativeAd checks the server extras and initializes the SDK if needed.
 * It then builds an InlineAdFactory, and the factory's AdFactoryLoadListener stores the loaded
 * view and, on the UI thread, wraps it in a VerizonMrecAd for the saved MoPub listener. Failures
 * from the checks, the factory or the loaded view go to that same listener, with SDK error codes
 * mapped by convertErrorInfoToMoPub. VerizonAdRenderer later inflates a layout and places the ad
 * view into its placeholder container.
 */
package com.mopub.nativeads.verizon

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evverel.configuration.AppConfiguration
import com.evverel.util.log.Logger
import com.mopub.common.MoPub
import com.mopub.common.logging.MoPubLog
import com.mopub.common.util.Views
import com.mopub.mobileads.VerizonAdapterConfiguration
import com.mopub.nativeads.BaseMrecNativeAd
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.ImpressionTracker
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder
import com.mopub.nativeads.NativeErrorCode
import com.verizon.ads.ActivityStateManager
import com.verizon.ads.ErrorInfo
import com.verizon.ads.RequestMetadata
import com.verizon.ads.VASAds
import com.verizon.ads.edition.StandardEdition
import com.verizon.ads.inlineplacement.AdSize
import com.verizon.ads.inlineplacement.InlineAdFactory
import com.verizon.ads.inlineplacement.InlineAdView

import java.util.HashMap

class VerizonNativeMrec : CustomEventNative() {
    private val TAG = "VerizonNativeMrec"
    /**
     * Saved at the start of each load. Every later success or failure callback, including those
     * from the SDK listeners, goes to whichever listener was stored most recently.
     */
    private var customEventNativeListener: CustomEventNative.CustomEventNativeListener? = null
    /**
     * Set from serverExtras on each load and returned by getAdNetworkId as the network id for
     * logs. It stays null, or keeps an earlier load's value, when serverExtras is empty, because
     * that check returns before this field is assigned.
     */
    private var mPlacementId: String? = null
    private val ADAPTER_NAME = VerizonNativeMrec::class.java.simpleName
    private val verizonAdapterConfiguration: VerizonAdapterConfiguration = VerizonAdapterConfiguration()

    /**
     * Holds the most recent view delivered by AdFactoryLoadListener.onLoaded.
     */
    private var verizonInlineAd: InlineAdView? = null

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNative.CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        this.customEventNativeListener = customEventNativeListener

        // Ensure that we have the correct serverExtras map
        if (serverExtras.isEmpty()) {
            MoPubLog.log(
                getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME,
                "Ad request to Verizon failed because serverExtras is null or empty"
            )
            logAndNotifyBannerFailed(
                MoPubLog.AdapterLogEvent.LOAD_FAILED,
                NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR
            )
            return
        }

        // Save the serverExtras for later
        verizonAdapterConfiguration.setCachedInitializationParameters(context, serverExtras)

        // Get the placement id
        mPlacementId = serverExtras["placementId"]

        // Ensure the Verizon SDK is initialized
        if (!VASAds.isInitialized()) {
            // Initialization takes an Application. It is the context itself when that is an
            // Application, otherwise the Activity's application; for any other Context type it is
            // null and is passed as null.
            val application = if (context is Application) context else (context as? Activity)?.application
            // If initialization reports failure, the load is reported as failed through the
            // listener. The steps below do not run.
            if (!StandardEdition.initialize(application, serverExtras["siteId"])) {
                logAndNotifyBannerFailed(
                    MoPubLog.AdapterLogEvent.LOAD_FAILED,
                    NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR
                )
                return
            }
        }
        // Set the activity state
        val activityStateManager = VASAds.getActivityStateManager()
        // The activity is marked resumed for the SDK only when the context is an Activity; an
        // Application context skips this step.
        if (activityStateManager != null && context is Activity) {
            activityStateManager.setState(context, ActivityStateManager.ActivityState.RESUMED)
        }

        // Ensure we have a placement id
        if (!TextUtils.isEmpty(mPlacementId)) {
            // Set the location services
            VASAds.setLocationEnabled(MoPub.getLocationAwareness() !== MoPub.LocationAwareness.DISABLED)

            // Create the InlineAd factory
            val sizes: MutableList<AdSize> = ArrayList()
            // Only this one size is requested, which matches the 300x250 MREC format.
            sizes.add(AdSize(300, 250))
            // The factory listener keeps the same context, which it later uses to build the
            // ImpressionTracker for the loaded ad.
            val factory = InlineAdFactory(context, mPlacementId, sizes, AdFactoryLoadListener(context))

            // Create the request metadata
            val requestMetadataBuilder = RequestMetadata.Builder(VASAds.getRequestMetadata())
            // The builder starts from the SDK's current request metadata and adds a mediator tag
            // for this request.
            requestMetadataBuilder.setMediator("MoPubVAS-1.5.0.0")

            val adm: String? = serverExtras["adm"]
            // When serverExtras carries non-empty markup under adm, it is attached as placement
            // data together with a waterfall provider override. Without it, the metadata holds
            // only the base values plus the mediator tag.
            if (!TextUtils.isEmpty(adm)) {
                val data: MutableMap<String, Any> = HashMap()
                data["adContent"] = adm!!
                data["overrideWaterfallProvider"] = "waterfallprovider/sideloading"
                requestMetadataBuilder.setPlacementData(data)
            }

            // Set before load so that the request started by load carries this metadata.
            factory.setRequestMetaData(requestMetadataBuilder.build())

            // Request an ad
            factory.load(AdLoadListener())
        } else {
            MoPubLog.log(
                getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME,
                "Ad request to Verizon failed because the placement ID is empty"
            )
            logAndNotifyBannerFailed(
                MoPubLog.AdapterLogEvent.LOAD_FAILED,
                NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR
            )
        }
    }

    /**
     * Logs under the current placement id, which may be null if called before mPlacementId is set,
     * then reports the code to the saved listener. With no listener, only the log happens.
     */
    private fun logAndNotifyBannerFailed(adapterLogEvent: MoPubLog.AdapterLogEvent, errorCode: NativeErrorCode) {
        MoPubLog.log(
            getAdNetworkId(), adapterLogEvent, ADAPTER_NAME, errorCode.getIntCode(),
            errorCode
        )
        customEventNativeListener?.onNativeAdFailed(errorCode)
    }

    private fun getAdNetworkId(): String? {
        return mPlacementId
    }

    /**
     * Receives the factory's result; context is the one passed to loadNativeAd.
     */
    inner class AdFactoryLoadListener(val context: Context)
        : InlineAdFactory.InlineAdFactoryListener {

        override fun onLoaded(factory: InlineAdFactory?, ad: InlineAdView?) {
            Logger.d(TAG, "onLoaded factory")
            verizonInlineAd = ad
            // Delivery to MoPub is posted to the UI thread. The listener is read when the runnable
            // runs, so a listener replaced by a newer load in between receives this ad.
            VerizonAdapterConfiguration.postOnUiThread(Runnable {
                val listener = customEventNativeListener

                if (listener != null) {
                    val inlineAdView = ad!!
                    val impressionTracker = ImpressionTracker(context)
                    // Each loaded view is wrapped with a new ImpressionTracker built from the
                    // load's context.
                    listener.onNativeAdLoaded(VerizonMrecAd(inlineAdView, impressionTracker))
                }
            })
        }

        /**
         * Cache notifications are ignored; only onLoaded and onError reach the MoPub listener.
         */
        override fun onCacheLoaded(factory: InlineAdFactory?, cacheSize: Int, cacheCapacity: Int) {}

        override fun onCacheUpdated(factory: InlineAdFactory?, cacheSize: Int) {}

        override fun onError(factory: InlineAdFactory?, errorInfo: ErrorInfo?) {
            Logger.d(TAG, "onError factory: error = $errorInfo")

            // Factory errors are mapped through convertErrorInfoToMoPub; a null ErrorInfo becomes
            // UNSPECIFIED.
            customEventNativeListener?.onNativeAdFailed(convertErrorInfoToMoPub(errorInfo))
        }
    }

    /**
     * Listener on the loaded view. Only onError reaches MoPub; the other events are only logged.
     */
    inner class AdLoadListener : InlineAdView.InlineAdListener {

        override fun onClicked(inlineAdView: InlineAdView?) {
            Logger.d(TAG, "onClicked")
        }

        override fun onEvent(inlineAdView: InlineAdView?, source: String?, eventId: String?, args: Map<String, Any>?) {
            Logger.d(TAG, "onEvent: p1 = $source, p2 = $eventId")
        }

        override fun onResized(inlineAdView: InlineAdView?) {
            Logger.d(TAG, "onResized")
        }

        override fun onError(inlineAdView: InlineAdView?, errorInfo: ErrorInfo?) {
            // Errors reported by the view itself also go to the MoPub listener as
            // onNativeAdFailed, using the same mapping as factory errors.
            customEventNativeListener?.onNativeAdFailed(convertErrorInfoToMoPub(errorInfo))

            Logger.d(TAG, "onError: error = ${errorInfo?.errorCode}")
        }

        override fun onCollapsed(inlineAdView: InlineAdView?) {
            Logger.d(TAG, "onCollapsed")
        }

        override fun onAdRefreshed(inlineAdView: InlineAdView?) {
            Logger.d(TAG, "onAdRefreshed")
        }

        override fun onExpanded(inlineAdView: InlineAdView?) {
            Logger.d(TAG, "onExpanded")
        }

        override fun onAdLeftApplication(inlineAdView: InlineAdView?) {
            Logger.d(TAG, "onAdLeftApplication")
        }
    }

    /**
     * Wraps the SDK view as a MoPub MREC native ad; destroying the ad also destroys the view.
     */
    class VerizonMrecAd(val adView: InlineAdView, impressionTracker: ImpressionTracker) :
        BaseMrecNativeAd(impressionTracker) {

        override fun destroy() {
            super.destroy()
            adView.destroy()
        }

        /**
         * When the MREC improvement flag is on, clearing detaches the view from its parent here.
         * With the flag off, the view stays attached until the renderer detaches it on the next
         * render.
         */
        override fun clear(view: View) {
            super.clear(view)
            if (AppConfiguration.instance().isMrecImproveEnabled) {
                Views.removeFromParent(adView)
            }
        }
    }

    class VerizonAdRenderer(private val binder: MrecViewBinder) : MoPubAdRenderer<VerizonMrecAd> {

        override fun supports(nativeAd: BaseNativeAd): Boolean {
            return nativeAd is VerizonMrecAd
        }

        override fun createAdView(context: Context, parent: ViewGroup?): View {
            // Inflated with attachToRoot false, so the caller adds the returned view to its
            // parent.
            return LayoutInflater.from(context).inflate(binder.bannerViewLayoutId, parent, false)
        }

        override fun renderAdView(view: View, ad: VerizonMrecAd) {
            // The binder's placeholderId must exist in the layout inflated by createAdView.
            val container = view.findViewById<ViewGroup>(binder.placeholderId)
            val adView = ad.adView
            // Mirrors clear. With the flag off, a view still attached to an earlier container is
            // detached first, because addView throws when the child already has a parent. With the
            // flag on, clear is relied on to have detached it.
            if (!AppConfiguration.instance().isMrecImproveEnabled && adView.parent != null) {
                Views.removeFromParent(adView)
            }
            container.addView(adView)
        }

    }

    /**
     * Example: code -2 gives NETWORK_TIMEOUT and -1 gives NETWORK_NO_FILL. Code -3, or any other
     * code such as 0, gives NETWORK_INVALID_STATE, and a null ErrorInfo gives UNSPECIFIED.
     */
    fun convertErrorInfoToMoPub(errorInfo: ErrorInfo?): NativeErrorCode {
        if (errorInfo == null) return NativeErrorCode.UNSPECIFIED
        return when (errorInfo.getErrorCode()) {
            -3 -> NativeErrorCode.NETWORK_INVALID_STATE
            -2 -> NativeErrorCode.NETWORK_TIMEOUT
            -1 -> NativeErrorCode.NETWORK_NO_FILL
            else -> NativeErrorCode.NETWORK_INVALID_STATE
        }
    }
}
