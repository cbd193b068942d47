/*
 * Fetches one native ad through AdViewNativeManager and hands it to MoPub. loadNativeAd stores the
 * MoPub listener, requires appId and posId in the server extras, then builds the manager around
 * adViewNativeListener and requests an ad. On success the first returned map is wrapped in
 * AdViewNativeAd, whose getters read its fields. The manager travels with that ad so the renderer
 * can report clicks and impressions.
 */
package com.mopub.nativeads

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.evverel.util.log.Logger
import com.kuaiyou.loader.AdViewNativeManager
import com.kuaiyou.loader.loaderInterface.AdViewNativeListener

class AdViewCustomNativeEvent : CustomEventNative() {

  private lateinit var adViewNative: AdViewNativeManager

  /**
   * Set from the first received bean and passed into the AdViewNativeAd built from it.
   */
  private lateinit var nativeBean: HashMap<*, *>

  private var customEventNativeListener: CustomEventNativeListener? = null

  private val adViewNativeListener = object : AdViewNativeListener {

    override fun onNativeAdReceived(adBeans: List<HashMap<*, *>>) {
      // An empty list is reported as no fill; any beans after the first are ignored.
      if (adBeans.isEmpty()) {
        customEventNativeListener?.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
        return
      }
      nativeBean = adBeans[0]
      customEventNativeListener?.onNativeAdLoaded(AdViewNativeAd(adViewNative, nativeBean))
    }

    override fun onNativeAdReceiveFailed(error: String) {
      // The SDK's error string is matched against NativeErrorCode names without regard to case; a
      // string that matches no name falls back to NETWORK_NO_FILL.
      val errorCode = NativeErrorCode.values().firstOrNull { it.name.equals(error, true) }
      customEventNativeListener?.onNativeAdFailed(errorCode ?: NativeErrorCode.NETWORK_NO_FILL)
      Logger.d(TAG, "onNativeAdReceiveFailed: error = $error")
    }

    override fun onDownloadStatusChange(state: Int) {
      Logger.d(TAG, "onDownloadStatusChange: i = $state")
    }
  }

  override fun loadNativeAd(context: Context, customEventNativeListener: CustomEventNativeListener,
    localExtras: Map<String, Any>, serverExtras: Map<String, String>) {

    this.customEventNativeListener = customEventNativeListener

    if (validateExtras(serverExtras)) {
      val appId = serverExtras[EXTRAS_APP_ID]
      val posId = serverExtras[EXTRAS_POS_ID]
      // The lateinit manager must be assigned before requestAd, because the success callback
      // passes it into AdViewNativeAd.
      adViewNative = AdViewNativeManager(context, appId, posId, adViewNativeListener)
      adViewNative.requestAd()
    } else {
      customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
      Logger.e(TAG, "Failed Native AdFetch: Missing required server extras [appId and/or posId].")
    }
  }

  private fun validateExtras(map: Map<String, String>): Boolean {

    val appId = map[EXTRAS_APP_ID]
    val posId = map[EXTRAS_POS_ID]
    Logger.d(TAG, "ServerInfo fetched from Mopub appId : $appId and posId :$posId")

    // TextUtils.isEmpty is true for null or "", so both ids must be present and non-empty.
    return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId)
  }

  class AdViewNativeAd(
    val adViewNative: AdViewNativeManager,
    val nativeBean: HashMap<*, *>
  ) : BaseNativeAd() {

    /**
     * Each getter casts a map value with as String, so a missing key or a value that is not a
     * String makes the cast throw when the renderer reads it.
     */
    val title: String
      get() = nativeBean["title"] as String

    val description: String
      get() = nativeBean["description"] as String

    val iconPath: String
      get() = nativeBean["adIcon"] as String

    val imagePath: String
      get() = nativeBean["adImage"] as String

    val adId: String
      get() = nativeBean["adId"] as String

    /**
     * prepare, clear and destroy do nothing; AdViewNativeRenderer sends clicks and impressions
     * through adViewNative instead.
     */
    override fun prepare(view: View) {
    }

    override fun clear(view: View) {
    }

    override fun destroy() {
    }
  }

  companion object {
    private val TAG = AdViewCustomNativeEvent::class.java.simpleName

    const val EXTRAS_APP_ID = "appId"
    const val EXTRAS_POS_ID = "posId"
  }
}
