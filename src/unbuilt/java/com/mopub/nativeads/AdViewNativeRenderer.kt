/*
 * Draws an AdViewNativeAd into a layout taken from a ViewBinder. createAdView inflates the layout
 * without attaching it. renderAdView reuses a StaticNativeViewHolder cached for the view or builds
 * one, fills the title, text and images, and hides the call-to-action. It then sets a click
 * listener that reports the ad's id and reports the impression once for each ad instance. Both
 * maps hold weak keys.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.AdViewCustomNativeEvent.AdViewNativeAd
import java.util.WeakHashMap

class AdViewNativeRenderer(private val viewBinder: ViewBinder) : MoPubAdRenderer<AdViewNativeAd> {

  /**
   * Holds the holder built for each view, so rendering again into a recycled view skips the
   * lookups in fromViewBinder.
   */
  private val mViewHolderMap = WeakHashMap<View?, StaticNativeViewHolder?>()

  /**
   * Ads whose impression has already been reported; weak keys let discarded ads be collected.
   */
  private val mImpressionReported = WeakHashMap<AdViewNativeAd, Boolean>()

  override fun createAdView(context: Context, parent: ViewGroup?): View =
    LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)

  override fun renderAdView(view: View, nativeInfoBean: AdViewNativeAd) {

    var staticNativeViewHolder: StaticNativeViewHolder?
    staticNativeViewHolder = mViewHolderMap[view]

    if (staticNativeViewHolder == null) {
      staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder)
      mViewHolderMap[view] = staticNativeViewHolder
    }

    update(staticNativeViewHolder, nativeInfoBean)

    // The listener is replaced on every render, so a reused view reports clicks for the ad it last
    // showed.
    staticNativeViewHolder.mainView?.setOnClickListener {
      nativeInfoBean.adViewNative.reportClick(nativeInfoBean.adId)
    }
    // Reported once per ad, so binding the same ad again reports no further impression.
    if (mImpressionReported.put(nativeInfoBean, true) == null) {
      nativeInfoBean.adViewNative.reportImpression(nativeInfoBean.adId)
    }
  }

  override fun supports(nativeAd: BaseNativeAd): Boolean = nativeAd is AdViewNativeAd

  private fun update(holder: StaticNativeViewHolder, nativeBean: AdViewNativeAd) {

    val mainImageView = holder.mainImageView
    val iconImageView = holder.iconImageView

    // Hidden because AdViewNativeAd has no call-to-action text to fill it with.
    holder.callToActionView?.visibility = View.GONE

    NativeRendererHelper.addTextView(holder.titleView, nativeBean.title)
    NativeRendererHelper.addTextView(holder.textView, nativeBean.description)
    NativeImageHelper.loadImageView(nativeBean.imagePath, mainImageView)
    NativeImageHelper.loadImageView(nativeBean.iconPath, iconImageView)
  }
}
