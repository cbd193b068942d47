/*
 * Base for inbox list screens that plugs a card-visibility tracker and optional native ads into a
 * subclass's list. Subclasses supply the list view, adapter, ad placement and data operations, and
 * the base calls them through the fragment lifecycle. The tracker is created in onCreate;
 * onViewCreated then builds the views, wraps the adapter for ads and loads the list. Ads are
 * loaded once per view through requestNativeAds, refreshed on pull-to-refresh and torn down in
 * onDestroyView, which resets adConfiguration and adsRequested.
 */
package com.evverel.communication.inbox.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.advertisements.BannerContainer
import com.evverel.advertisements.NativeAdPlacement
import com.evverel.advertisements.NativeAdUnitIdProvider
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration
import com.evverel.configuration.AdType
import com.evverel.configuration.AppConfiguration
import com.evverel.core.fragment.CoreFragment
import com.evverel.core.fragment.NativeAdContainer
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.TrackCardsInfo
import com.evverel.core.storage.LocalStorage
import com.evverel.gdpr.GDPRManager

import org.koin.android.ext.android.inject

abstract class CoreInboxListFragment : CoreFragment(),
    SwipeRefreshLayout.OnRefreshListener, TrackCardsInfo, NativeAdContainer {
    private val appConfiguration: AppConfiguration by lazy { AppConfiguration.instance() }
    protected val localStorage: LocalStorage by inject()
    private val nativeAdUnitIdProvider: NativeAdUnitIdProvider by inject()
    private val gdprManager: GDPRManager by inject()
    private val adsFreeModeHelper: AdsFreeModeHelper by inject()
    /**
     * Null until applyNativeAds wraps the adapter, and null again after onDestroyView, so
     * requestNativeAds does nothing in those periods.
     */
    private var adConfiguration: NativeAdAdapterConfiguration? = null
    /**
     * Stops ads from loading more than once per view; refreshNativeAds only acts once this is set.
     */
    private var adsRequested = false
    protected lateinit var cardsTracker: CardsTracker
        private set

    protected abstract val listAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>

    protected abstract val recyclerView: RecyclerView

    protected abstract val nativeAdPlacement: NativeAdPlacement

    abstract val isDataLoadedFromApi: Boolean

    protected abstract fun hasUnreadNotifications(): Boolean

    protected abstract fun initializeViewsAndComponents(view: View)

    abstract fun refreshList(ignoreCache: Boolean)

    abstract fun updateList()

    abstract fun updateCounters()

    abstract fun markCurrentNotificationsRead()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so it already exists when onResume tracks cards.
        cardsTracker = CardsTracker(this, localStorage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because applyNativeAds reads recyclerView and listAdapter, which the
        // subclass sets up here.
        initializeViewsAndComponents(view)
        applyNativeAds()
        // When unread notifications exist, the first load skips the cache.
        refreshList(hasUnreadNotifications())
    }

    override fun onResume() {
        super.onResume()
        if (hasUnreadNotifications()) {
            updateList()
        }
        trackCardsInitial()
    }

    override fun onRefresh() {
        refreshList(true)
        // A pull-to-refresh always skips the cache, then marks the shown notifications read.
        markCurrentNotificationsRead()
        refreshNativeAds()

        // Only host activities that implement BannerContainer get the banner refresh.
        if (lifecycleActivity is BannerContainer) {
            (lifecycleActivity as BannerContainer?)!!.onBannerRefresh()
        }
    }

    private fun trackCardsInitial() {
        if (cardsTracker != null) {
            cardsTracker!!.trackCardsInitialIfVisibleToUser()
        }
    }

    /**
     * Requires the fragment to be attached and both its own and its parent's visibility hint to be
     * set; the null check runs before requireParentFragment, which would throw without a parent.
     */
    override fun isVisibleToUser(): Boolean {
        return isAdded &&
                userVisibleHint &&
                parentFragment != null &&
                requireParentFragment().userVisibleHint
    }

    private fun applyNativeAds() {
        // Wraps at most once per view, and only when inbox native ads are enabled.
        if (adConfiguration == null && appConfiguration.isInboxTabsNativeAdsEnabled) {
            adConfiguration = NativeAdAdapterConfiguration(
                this,
                listAdapter, true,
                gdprManager.isAdsConsentAccepted
            )
            // Registered with the ads-free helper until onDestroyView removes it.
            adsFreeModeHelper.add(adConfiguration!!)
            // The list now shows listAdapter through the wrapping ad adapter.
            recyclerView.adapter = adConfiguration!!.adapter
        }
    }

    protected fun requestNativeAds() {
        if (adConfiguration == null) {
            return
        }

        // Loads only on the first request, and only if every configuration check passes;
        // otherwise, while ads-free mode is active, ads already in the adapter are cleared.
        if (!adsRequested && appConfiguration.shouldShowNativeAds() &&
                appConfiguration.isInboxTabsNativeAdsEnabled && !appConfiguration.shouldDisableAdForTypeAfterRegistration(
                AdType.NATIVE
            )
        ) {
            adConfiguration!!.loadAds(pageName)
            adsRequested = true
        } else if (adsFreeModeHelper.isAdsFreeModeActive) {
            adConfiguration!!.adapter!!.clearAds()
        }
    }

    private fun refreshNativeAds() {
        // Refreshes only after an earlier load in this view.
        if (adsRequested && appConfiguration.shouldShowNativeAds() && appConfiguration.isInboxTabsNativeAdsEnabled && adConfiguration != null) {
            adConfiguration!!.refreshAds(pageName)
        }
    }

    override fun onDestroyView() {
        // Unregistering and nulling the configuration, then clearing adsRequested, lets the next
        // view wrap the list and load ads again.
        if (adConfiguration != null) {
            adsFreeModeHelper.remove(adConfiguration)
            adConfiguration!!.onDestroy()
            adConfiguration = null
        }
        adsRequested = false

        super.onDestroyView()
    }

    /**
     * The ad unit id comes from the placement the subclass chooses.
     */
    override fun getAdsId(): String {
        return nativeAdUnitIdProvider.getAdUnitId(nativeAdPlacement)
    }
}
