/*
 * Provides a base inbox list screen: subclasses supply the views, the list adapter and the data
 * operations, and this class calls them in lifecycle order. onViewCreated sets up the views, may
 * wrap the list adapter with native ads, and then triggers the first refresh. onResume updates the
 * list when unread items exist and starts card tracking, while a swipe refresh reloads the list
 * and marks the current notifications read. Native ad loads are debounced on the main looper and
 * happen at most once per view, and onDestroyView cancels any pending load and tears the ad
 * wrapper down so the next view can build it again.
 */
package com.evverel.features.communication.inbox.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration
import com.evverel.advertisements.natives.NativeAdContainer
import com.evverel.configuration.rlt.AdType
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.fragment.CoreFragment
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.TrackCardsInfo
import com.evverel.features.gdpr.GDPRManager
import com.evverel.network.request.dialog.ScreenName
import com.evverel.storage.prefs.LocalStorage

import org.koin.android.ext.android.inject

abstract class CoreInboxListFragment : CoreFragment(), SwipeRefreshLayout.OnRefreshListener,
    TrackCardsInfo, NativeAdContainer {

    private val appConfiguration: AppConfiguration by lazy { AppConfiguration.instance() }

    /**
     * Built in onCreate with this fragment as its visibility source; subclasses can read it but
     * not replace it.
     */
    protected lateinit var cardsTracker: CardsTracker
        private set

    /**
     * Non-null only from applyNativeAds until onDestroyView; while it is null, requestNativeAds,
     * notifyAdAdapter and removeAds do nothing.
     */
    private var adConfiguration: NativeAdAdapterConfiguration? = null
    private var adsRequested: Boolean = false
    /**
     * True while loadAdsRunnable is posted and has not yet run or been removed.
     */
    private var adLoadScheduled: Boolean = false

    protected val localStorage: LocalStorage by inject()
    private val gdprManager: GDPRManager by inject()
    protected val adsFreeModeHelper: AdsFreeModeHelper by inject()

    /**
     * Runs on the main looper 300 ms after the latest request. Setting adsRequested blocks any
     * later load for this view, and clearing adLoadScheduled lets the next request post
     * afresh. It is only posted once adConfiguration is non-null.
     */
    private val loadAdsRunnable = Runnable {
        adConfiguration!!.loadAds(pageName)
        adsRequested = true
        adLoadScheduled = false
    }

    /**
     * Bound to the main looper so the runnable and its flag writes run on the UI thread, alongside
     * the lifecycle callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    protected abstract fun initializeViewsAndComponents(rootView: View)
    protected abstract fun getRecyclerView(): RecyclerView
    abstract fun shouldShowNativeAds(): Boolean
    protected abstract fun getListAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>
    abstract fun refreshList(isRefreshing: Boolean)
    abstract fun updateList()
    abstract fun updateCounters()
    protected abstract fun hasUnreadNotifications(): Boolean
    abstract fun markCurrentNotificationsRead()
    abstract override fun getFragmentName(): String
    abstract fun isDataLoadedFromApi(): Boolean


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate because onResume uses it, and onResume always comes after onCreate.
        cardsTracker = CardsTracker(this, localStorage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViewsAndComponents(view)
        // The adapter must be wrapped and installed before the first refresh fills it; refreshList
        // receives true only when unread notifications exist.
        applyNativeAds()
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
        markCurrentNotificationsRead()
    }

    private fun trackCardsInitial() {
        if (cardsTracker != null) {
            cardsTracker.trackCardsInitialIfVisibleToUser()
        }
    }

    /**
     * Reports false unless the fragment is attached, has a parent, and both its own and the
     * parent's hints are set; the null check runs first because requireParentFragment throws
     * without a parent.
     */
    override fun isVisibleToUser(): Boolean {
        return isAdded && userVisibleHint && parentFragment != null &&
            requireParentFragment().userVisibleHint
    }


    private fun applyNativeAds() {
        // The guard keeps a second call from wrapping the adapter again.
        if (adConfiguration == null) {
            if (shouldShowNativeAds() && !adsFreeModeHelper.isAdsFreeModeActive()) {
                val adapter = getListAdapter()
                val adsConfig = appConfiguration.nativeAdsPositioningConfigInbox
                adConfiguration = NativeAdAdapterConfiguration(this, adapter, adsConfig, true)
                // Registered here and removed in onDestroyView, so the helper never keeps a
                // destroyed configuration.
                adsFreeModeHelper.add(adConfiguration!!)
                getRecyclerView().adapter = adConfiguration!!.getAdapter()
            }
        }
    }

    protected fun requestNativeAds() {
        if (adConfiguration == null) {
            return
        }

        // Ads load at most once per view. In ads-free mode, ads already shown are cleared
        // instead.
        if (!adsRequested && shouldShowNativeAds() &&
            !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE) &&
            !adsFreeModeHelper.isAdsFreeModeActive()
        ) {

            // Debounce: a pending load is replaced by a fresh delayed one
            if (!adLoadScheduled) {
                adLoadScheduled = true
                handler.postDelayed(loadAdsRunnable, 300)
            } else {
                // Example: requests at 0 ms and 200 ms remove the first post, so a single load
                // runs at 500 ms.
                handler.removeCallbacks(loadAdsRunnable)
                adLoadScheduled = true
                handler.postDelayed(loadAdsRunnable, 300)
            }

        } else if (adsFreeModeHelper.isAdsFreeModeActive()) {
            adConfiguration!!.clearAds()
        }
    }

    override fun onDestroyView() {
        // Removing the callback first stops the runnable from firing after adConfiguration is
        // nulled, where its !! access would throw.
        handler.removeCallbacks(loadAdsRunnable)
        adLoadScheduled = false
        if (adConfiguration != null) {
            adsFreeModeHelper.remove(adConfiguration)
            adConfiguration!!.destroy()
            adConfiguration = null
            // Reset so the next view can load ads once again.
            adsRequested = false
        }
        super.onDestroyView()
    }

    override fun getScreenName(): ScreenName {
        return ScreenName.NONE
    }

    /**
     * Forwards data changes to the ad-wrapping adapter; without ads, the subclass must notify its
     * own adapter.
     */
    protected fun notifyAdAdapter() {
        adConfiguration?.notifyDataSetChanged()
    }

    protected fun removeAds() {
        adConfiguration?.clearAds()
    }

}
