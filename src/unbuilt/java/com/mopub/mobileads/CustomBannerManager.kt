/*
 * Loads banners for several on-screen targets through one BannerLoader and keeps spare banners in
 * a BannerCache. A target asks through loadBanner and either gets a cached banner at once or waits
 * in pendingTargets until the loader calls back with onBannerLoaded. Only one loader request runs
 * at a time, guarded by isLoading, and every path ends in validateCache, which keeps the cache
 * topped up. Each bound banner is refreshed on a Handler timer; pause and resume stop the timers
 * and restart them with the time that was left. Failed loads are retried after an exponential
 * backoff.
 */
package com.mopub.mobileads

import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.util.log.Logger
import com.mopub.network.TrackingRequest
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import kotlin.math.pow

/**
 * Loads banners for multiple ad targets on one screen and keeps loaded banners in a cache.
 */
class CustomBannerManager(
		val context: Context,
		val cache: BannerCache,
		val loader: BannerLoader,
		val localStorage: LocalStorage) : CustomBannerLoaderListener {

	/**
	 * Config values are in seconds and are turned into milliseconds here.
	 */
	private val retryTimeMilliseconds = AppConfiguration.instance().bannerRetryTimeSeconds * 1000L
	private val backoffFactor = AppConfiguration.instance().bannerBackoffFactor
	private val refreshTimeMilliseconds = AppConfiguration.instance().bannerRefreshTimeSeconds * 1000L

	/**
	 * Insertion order matters: onBannerLoaded binds a fresh network banner to the oldest waiting
	 * target.
	 */
	val pendingTargets = LinkedHashSet<BannerTarget>()
	/**
	 * Each target that currently shows a banner, mapped to that banner; the refresh handler only
	 * acts on targets found here.
	 */
	val activeTargets = HashMap<BannerTarget, Banner>()
	/**
	 * Holds an absolute deadline while a refresh is scheduled, and the remaining milliseconds
	 * (0 once the deadline has passed) after cancelRefreshFor runs.
	 */
	private val refreshTimeMap = HashMap<BannerTarget, Long>()
	/**
	 * True from the moment validateCache sends a request until onBannerLoaded or onBannerFailed
	 * runs, so at most one request is in flight.
	 */
	var isLoading = false
	/**
	 * Number of failures since the last success; it is the exponent in setupRetry and is reset to
	 * 0 on success.
	 */
	private var backoffPower = 0
	/**
	 * The manager counts as resumed only while this set is empty, so each caller that pauses with
	 * a key must resume with the same key.
	 */
	val pauseKeys = HashSet<String>()

	/**
	 * Refresh messages carry their target as obj; a target removed from activeTargets since
	 * scheduling is ignored and the message is not handled.
	 */
	private val handler = Handler(Handler.Callback { msg ->
		val target = msg.obj as BannerTarget
		if (activeTargets.containsKey(target)) {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] loadBanner from handler")
			loadBanner(target, true)
			return@Callback true
		}
		false
	})

	/**
	 * Retries only while the app is in the foreground and nothing holds a pause key; otherwise the
	 * retry is dropped and loading picks up again through resume.
	 */
	private val retryRunnable = Runnable {
		if (!localStorage.isAppInBackground && isResumed) {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] retryRunnable")
			validateCache()
		} else {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] App in background or activity paused. Will cancel retry")
			cancelRetry()
		}
	}

	/**
	 * Lifecycle observation is only wired up when the context is a FragmentActivity.
	 */
	init {
		if (context is FragmentActivity) {
			attachToLifecycleFragment(context)
		}
	}

	/**
	 * While a request is in flight the target only joins the queue; the in-flight result or a
	 * later resume serves it.
	 */
	fun loadBanner(target: BannerTarget, refresh: Boolean = false) {
		if (refresh)
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] refresh banner for " + target.targetId)
		if (!isLoading) {
			if (isResumed) {
				loadBannerResumed(target, refresh)
			} else {
				loadBannerPaused(target)
			}
		} else {
			addToPending(target, refresh)
		}
	}

	/**
	 * Timers and queued targets restart only once the last pause key is gone.
	 */
	fun resume(key: String) {
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] resume key: " + key)
		pauseKeys.remove(key)
		if (isResumed) {
			for ((target) in activeTargets) {
				resumeActiveTarget(target)
			}
			if (!isLoading) {
				resumePendingTargets()
			}
		}
	}

	fun pause(key: String) {
		Logger.d(TAG, "pause key: $key, $context")
		// Captured before adding the key so timers are cancelled only on the first pause, not
		// again for a second key.
		val wasResumed = isResumed
		pauseKeys.add(key)
		if (wasResumed) {
			for ((target) in activeTargets) {
				cancelRefreshFor(target)
				Logger.d(TAG, "[" + context.javaClass.simpleName + "] " + target.targetId + " banner paused. Time left to refresh   " + refreshTimeMap[target] + " ms")
			}
		}
	}

	/**
	 * Also cancels the pending retry and any loader requests made for this manager.
	 */
	fun destroy() {
		pendingTargets.clear()
		for ((target, value) in activeTargets) {
			value.invalidate()
			cancelRefreshFor(target)
		}
		cancelRetry()
		loader.cancelRequests(this)
	}

	private val isResumed: Boolean
		get() = pauseKeys.isEmpty()

	/**
	 * Nothing is bound while paused, but the cache is still filled so a banner is ready on resume.
	 */
	private fun loadBannerPaused(target: BannerTarget) {
		if (!activeTargets.containsKey(target)) {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] add pending target")
			pendingTargets.add(target)
		}
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] loadBannerPaused")
		validateCache()
	}

	/**
	 * Without refresh, an already active target keeps its banner; otherwise it takes the first
	 * unexpired cached banner or waits in the queue.
	 */
	private fun loadBannerResumed(target: BannerTarget, refresh: Boolean = false) {
		if (!refresh && activeTargets.containsKey(target)) {
			return
		}
		val banner = cache.pollFirstUnexpired()
		if (banner == null) {
			pendingTargets.add(target)
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] add to pending targets 2")
		} else {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] banner bind from cache " + banner.bannerResponse?.customEventClassName)
			bindBannerWithTarget(target, banner)
		}
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] loadBannerResumed")
		validateCache()
	}

	private fun resumePendingTargets() {
		// Iterates over a copy because loadBanner can add the same target back to the set.
		val iterator = pendingTargets.toList().iterator()
		while (iterator.hasNext()) {
			val target = iterator.next()
			// Removed before loadBanner, so a target that loadBanner adds back stays pending.
			pendingTargets.remove(target)
			loadBanner(target)
		}
	}

	private fun resumeActiveTarget(target: BannerTarget) {
		val banner = activeTargets[target]
		// A clicked banner is replaced at once; any other resumes its timer with the stored time
		// left, or the full interval when none is stored.
		if (banner != null && banner.wasClicked()) {
			loadBanner(target, true)
		} else {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] " + target.targetId + " banner resumed. Time to refresh " + refreshTimeMap[target] + " ms")
			setupRefreshFor(target, refreshTimeMap[target])
		}
	}

	private fun addToPending(target: BannerTarget, refresh: Boolean = false) {
		// An active target is only queued again when this is a refresh.
		if (!activeTargets.containsKey(target) || refresh) {
			pendingTargets.add(target)
		}
	}

	private fun attachToLifecycleFragment(activity: FragmentActivity) {
		val lifecycleListener = BannerLifecycleListener(this)
		activity.lifecycle.addObserver(lifecycleListener)
	}

	/**
	 * Replaces and invalidates any previous banner, counts an impression and starts a full refresh
	 * interval.
	 */
	private fun bindBannerWithTarget(target: BannerTarget, banner: Banner) {
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] bindBannerWithTarget")
		val oldBanner = activeTargets.remove(target)
		oldBanner?.invalidate()
		target.banner = banner
		activeTargets[target] = banner
		trackImpression(banner)
		setupRefreshFor(target, refreshTimeMilliseconds)
	}

	private fun trackImpression(banner: Banner) {
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] trackImpression")
		val response = banner.bannerResponse
		if (response != null) {
			TrackingRequest.makeTrackingHttpRequest(response.impressionTrackingUrls, context)
		}
	}

	/**
	 * With MIN_CACHE_SIZE 1, a request is sent only when the cache is empty and no request is
	 * running.
	 */
	private fun validateCache() {
		cancelRetry()
		if (cache.size() < MIN_CACHE_SIZE && !isLoading) {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] Request ads from validateCache")
			isLoading = true
			loader.requestAds(this, null)
		}
	}

	/**
	 * Cancelling first leaves at most one refresh message per target; the map then holds an
	 * absolute deadline.
	 */
	private fun setupRefreshFor(target: BannerTarget, milliseconds: Long?) {
		Logger.d(TAG, "setupRefreshFor " + target.targetId + ", refresh in " + milliseconds)
		cancelRefreshFor(target)
		val timeToRefresh = milliseconds ?: refreshTimeMilliseconds
		refreshTimeMap[target] = System.currentTimeMillis() + timeToRefresh
		val message = handler.obtainMessage(REFRESH_WHAT, target)
		handler.sendMessageDelayed(message, timeToRefresh)
	}

	private fun cancelRefreshFor(target: BannerTarget) {
		val timeToRefresh = refreshTimeMap[target]
		// The deadline is turned into time left; one already passed becomes 0, so resume
		// refreshes at once.
		timeToRefresh?.let {
			refreshTimeMap[target] = (timeToRefresh - System.currentTimeMillis()).coerceAtLeast(0L)
		}
		handler.removeCallbacksAndMessages(target)
	}

	/**
	 * backoffPower is already at least 1 here. For example, with a 5 s retry time and factor 2,
	 * the third failure gives 5000 × 2³ = 40000 ms, and no delay exceeds
	 * MAX_RETRY_TIME_MILLISECONDS.
	 */
	private fun setupRetry() {
		val calculatedBackoffTime = (retryTimeMilliseconds * backoffFactor.pow(backoffPower.toDouble())).toLong()
		val retryTimeMilliseconds = MAX_RETRY_TIME_MILLISECONDS.coerceAtMost(calculatedBackoffTime)
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] setupRetry in " + retryTimeMilliseconds)
		handler.postDelayed(retryRunnable, retryTimeMilliseconds)
	}

	private fun cancelRetry() {
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] cancelRetry")
		handler.removeCallbacks(retryRunnable)
	}

	/**
	 * A success resets the backoff, fills the oldest waiting target when resumed and otherwise
	 * caches the banner, then tops the cache up again.
	 */
	override fun onBannerLoaded(banner: Banner) {
		isLoading = false
		backoffPower = 0
		if (isResumed && !pendingTargets.isEmpty()) {
			val iterator = pendingTargets.iterator()
			val target = iterator.next()
			iterator.remove()
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] banner bind from network " + banner.bannerResponse?.customEventClassName)
			bindBannerWithTarget(target, banner)
		} else {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] banner added to cache " + banner.bannerResponse?.customEventClassName)
			cache.addBanner(banner)
		}
		Logger.d(TAG, "[" + context.javaClass.simpleName + "] onBannerLoaded")
		validateCache()
	}

	/**
	 * When resumed, a loader with more ads is asked again at once unless the error is
	 * SERVER_ERROR; otherwise the next try waits for the backoff delay.
	 */
	override fun onBannerFailed(error: MoPubErrorCode, hasMoreAds: Boolean) {
		Logger.e(TAG, "[" + context.javaClass.simpleName + "] banner failed: " + error)
		isLoading = false
		backoffPower++
		if (isResumed) {
			if (hasMoreAds && "SERVER_ERROR" != error.name) {
				Logger.d(TAG, "[" + context.javaClass.simpleName + "] adLoader has more ads")
				validateCache()
			} else {
				setupRetry()
			}
		} else {
			Logger.d(TAG, "[" + context.javaClass.simpleName + "] is paused, so no need continue loading after fail")
		}
	}

	companion object {

		const val TAG = "CustomBannerManager"
		const val REFRESH_WHAT = 0
		const val MIN_CACHE_SIZE = 1
		const val MAX_RETRY_TIME_MILLISECONDS: Long = 10 * 60 * 1000// 10 min
		const val POPUP_APPEARED = "POPUP_APPEARED"
		const val ACTIVITY_PAUSED = "ACTIVITY_PAUSED"
	}
}
