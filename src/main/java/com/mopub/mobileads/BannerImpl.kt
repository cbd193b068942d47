/*
 * Adapts a custom event banner's callbacks into a Banner handed to developers. Load and failure
 * results go to the MoPubBannerLoadListener given at construction, while expand, collapse and
 * click events go to the BannerListener set later through setListener. On load it keeps the
 * returned view and, when that view is a MoPubView, copies its keywords. Clicks, including leaving
 * the application, set the clicked flag and fire the ad response's click-tracking request.
 */
package com.mopub.mobileads

import android.view.View
import com.mopub.network.AdResponse
import com.mopub.network.TrackingRequest

/**
 * Banner implementation given to developers.
 */
internal class BannerImpl(
        private val adResponse: AdResponse,
        private val eventBanner: CustomEventBanner,
        val listener: MoPubBannerLoadListener) : InternalCustomEventBannerListener, Banner {

    var bannerView: View? = null
    override val view: View?
        get() = bannerView
    var wasClicked: Boolean = false
    var bannerListener: BannerListener? = null
    var keywords = ""

    override fun wasClicked(): Boolean {
        return wasClicked
    }

    override fun setListener(listener: BannerListener) {
        bannerListener = listener
    }

    override val bannerResponse: AdResponse?
        get() = adResponse

    override fun onBannerLoaded(bannerView: View?) {
        this.bannerView = bannerView

        if (bannerView is MoPubView) {
            keywords = bannerView.keywords
        }

        listener.onBannerLoaded(this)
    }

    override fun onBannerFailed(errorCode: MoPubErrorCode?) {
        // The load listener hears about the failure before the custom event banner is invalidated.
        listener.onBannerFailed(errorCode!!)
        eventBanner.onInvalidate()
    }

    override fun onLeaveApplication() {
        // Leaving the application counts as a click, so it also sets wasClicked and sends click
        // tracking.
        onBannerClicked()
    }

    override fun onBannerExpanded() {
        bannerListener?.onBannerExpanded()
    }

    override fun onBannerCollapsed() {
        bannerListener?.onBannerCollapsed()
    }

    override fun onBannerImpression() {
        // no-op
    }

    override fun onBannerClicked() {
        wasClicked = true
        trackClick()
        // Until setListener is called this is null, so early clicks are only recorded and tracked,
        // not forwarded.
        bannerListener?.onBannerClicked()
    }

    override fun onPauseAutoRefresh() {
        // no-op
    }

    override fun onResumeAutoRefresh() {
        // no-op
    }

    override fun invalidate() {
        eventBanner.onInvalidate()
    }

    override val bannerKeywords: String?
        get() = keywords

    private fun trackClick() {
        val clickTrackingUrl = adResponse.clickTrackingUrl
        // The context comes from the loaded view, so it is null if no view has loaded yet.
        TrackingRequest.makeTrackingHttpRequest(clickTrackingUrl, bannerView?.context)
    }

}
