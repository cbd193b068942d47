/*
 * Adapts a Tappx interstitial to MoPub's custom-event interstitial contract. loadInterstitial
 * checks the listener and the server extras, builds a TappxInterstitial with auto-show turned off,
 * attaches the forwarding listener and starts the load. Tappx callbacks are then passed on to the
 * stored MoPub listener, and Tappx load errors are turned into MoPubErrorCode values.
 * showInterstitial displays the ad only once it reports ready, and onInvalidate destroys the
 * instance and drops it. The stored listener must be set by loadInterstitial before any Tappx
 * callback reaches the forwarder.
 */
package com.mopub.mobileads

import android.content.Context
import com.evverel.util.log.Logger
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxInterstitial
import com.tappx.sdk.android.TappxInterstitialListener

class TappxCustomEventInterstitial : CustomEventInterstitial() {
  private var tappxInterstitial: TappxInterstitial? = null
  /**
   * Assigned only in loadInterstitial; a forwarded callback that arrives before that makes Kotlin
   * throw UninitializedPropertyAccessException.
   */
  private lateinit var mInterstitialListener: CustomEventInterstitialListener

  override fun loadInterstitial(
    context: Context?, customEventInterstitialListener: CustomEventInterstitialListener?,
    localExtras: Map<String, Any>?, serverExtras: Map<String, String>?
  ) {

    // A null listener leaves nothing to report to, so the method returns early without starting a
    // load.
    if (customEventInterstitialListener == null) {
      Logger.e(TAG, "Failed Interstitial AdFetch: Interstitial listener not instantiated")
      return
    }
    mInterstitialListener = customEventInterstitialListener
    if (serverExtrasAreValid(serverExtras)) {
      // The !! cannot fail here, because serverExtrasAreValid returns true only for a non-null map
      // that holds a non-empty key.
      val tappxKey = serverExtras!![EXTRAS_TAPPX_KEY]
      tappxInterstitial = TappxInterstitial(context, tappxKey)
      // The ad is held after loading until the host calls showInterstitial.
      tappxInterstitial!!.autoShowWhenReady = false
      tappxInterstitial!!.setListener(tappxInterstitialListener)
      tappxInterstitial!!.loadAd()
    } else {
      mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
      Logger.e(TAG, "Failed Interstitial AdFetch: Missing required server extras [appId].")
    }
  }

  override fun onInvalidate() {
    tappxInterstitial?.destroy()
    tappxInterstitial = null
  }

  override fun showInterstitial() {
    // An ad that is not ready is reported as a failed load through the forwarder: INTERNAL_ERROR
    // becomes NETWORK_INVALID_STATE in the when below.
    if (tappxInterstitial != null && tappxInterstitial!!.isReady) {
      tappxInterstitial!!.show()
    } else {
      Logger.d(TAG, "Tried to show a Tappx interstitial ad before it finished loading. Please try again.")
      tappxInterstitialListener.onInterstitialLoadFailed(tappxInterstitial, TappxAdError.INTERNAL_ERROR)
    }
  }

  private fun serverExtrasAreValid(serverExtras: Map<String, String>?): Boolean {
    // The Tappx key must be present and non-empty in the server extras.
    val tappKey: String? = serverExtras?.get(EXTRAS_TAPPX_KEY)
    // A map of {"tappx_key": ""} gives false, and so does a null map or a missing key.
    return !(tappKey.isNullOrEmpty())
  }

  // Tappx listener forwarder
  private val tappxInterstitialListener: TappxInterstitialListener = object: TappxInterstitialListener {
    override fun onInterstitialLoaded(interstitial: TappxInterstitial?) {
      mInterstitialListener.onInterstitialLoaded()
    }

    override fun onInterstitialLoadFailed(interstitial: TappxInterstitial?, error: TappxAdError?) {
      Logger.d(TAG, "Tappx interstitial ad failed to load.")
      // NO_FILL and INTERNAL_ERROR each have their own MoPub code, and every other value, null
      // included, becomes UNSPECIFIED.
      when (error) {
        TappxAdError.NO_FILL -> {
          mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL)
        }
        TappxAdError.INTERNAL_ERROR -> {
          mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE)
        }
        else -> {
          mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED)
        }
      }
    }

    override fun onInterstitialShown(interstitial: TappxInterstitial?) {
      mInterstitialListener.onInterstitialShown()
    }

    override fun onInterstitialClicked(interstitial: TappxInterstitial?) {
      mInterstitialListener.onInterstitialClicked()
    }

    override fun onInterstitialDismissed(interstitial: TappxInterstitial?) {
      mInterstitialListener.onInterstitialDismissed()
    }
  }

  companion object {
    private val TAG = TappxCustomEventInterstitial::class.java.simpleName

    const val EXTRAS_TAPPX_KEY = "tappx_key"
  }
}
