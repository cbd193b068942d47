/*
 * Picks a rewarded video ad unit id from a saved source index and registers itself with the static
 * rewarded video API as its listener. Load, start, click, error, close and completion events then
 * go to ad tracking and to an optional RewardVideoListener. The expected order is loadAd, then
 * waiting for onVideoLoaded or checking isLoaded, then showAd.
 */
package com.evverel.advertisements;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.PageTracker;
import com.evverel.util.AppPreferences;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class RewardedVideoAdapterConfiguration implements MoPubRewardedVideoListener {

	private String adsId;
	private RewardVideoListener rewardVideoListener;

	public RewardedVideoAdapterConfiguration(String[] rewardedVideoSourceList) {
		// With no listener, events are still tracked but nothing is passed on.
		this(null, rewardedVideoSourceList);
	}

	public RewardedVideoAdapterConfiguration(RewardVideoListener rewardVideoListener,
			String[] rewardedVideoSourceList) {
		initAdsId(rewardedVideoSourceList);
		MoPubRewardedVideos.setRewardedVideoListener(this);
		this.rewardVideoListener = rewardVideoListener;
	}

	/**
	 * Uses the same lookup as the native ads: the name at the saved index is matched against each
	 * Partner uiName, ignoring case, and the production id from AppConfiguration is used when
	 * nothing matches. The index must be within the array's bounds.
	 */
	private void initAdsId(String[] rewardedVideoSourceList) {
		int selectedPartner = AppPreferences.instance().getSelectedRewardedVideosSource();
		for (Partner partner : Partner.values()) {
			if (partner.uiName.equalsIgnoreCase(rewardedVideoSourceList[selectedPartner])) {
				adsId = partner.adUnitId;
				return;
			}
		}
		adsId = AppConfiguration.instance().getProductionRewardedVideoId();
	}

	/**
	 * Does nothing while adsId is null or empty; the result arrives through the load callbacks.
	 */
	public void loadAd() {
		if (!TextUtils.isEmpty(adsId)) {
			MoPubRewardedVideos.loadRewardedVideo(adsId);
		}
	}

	/**
	 * Shows a video only when an id is set and a video is already loaded for it, so a call made
	 * too early is silently ignored.
	 */
	public void showAd() {
		if (!TextUtils.isEmpty(adsId) && isLoaded()) {
			MoPubRewardedVideos.showRewardedVideo(adsId);
		}
	}

	public boolean isLoaded() {
		return MoPubRewardedVideos.hasRewardedVideo(adsId);
	}

	@Override
	public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
		AdTracker.instance().trackRewardedVideoLoad(adUnitId);
		if (rewardVideoListener != null) {
			rewardVideoListener.onVideoLoaded();
		}
	}

	/**
	 * Load failures are passed to the listener but, unlike successful loads, are not tracked.
	 */
	@Override
	public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
		if (rewardVideoListener != null) {
			rewardVideoListener.onVideoLoadedError(errorCode);
		}
	}

	/**
	 * In addition to tracking the impression, reports a page named RewardedVideo to the page
	 * tracker.
	 */
	@Override
	public void onRewardedVideoStarted(@NonNull String adUnitId) {
		AdTracker.instance().trackRewardedVideoImpression(adUnitId);
		PageTracker.getInstance().onPageAppeared("RewardedVideo");
		if (rewardVideoListener != null) {
			rewardVideoListener.onVideoStarted();
		}
	}

	@Override
	public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
		if (rewardVideoListener != null) {
			rewardVideoListener.onVideoPlaybackError(errorCode);
		}
	}

	@Override
	public void onRewardedVideoClicked(@NonNull String adUnitId) {
		AdTracker.instance().trackRewardedVideoClicked(adUnitId);
	}

	/**
	 * Closing the video is reported as onVideoWatched whether or not a reward was earned; the
	 * reward outcome arrives separately in onVideoCompleted.
	 */
	@Override
	public void onRewardedVideoClosed(@NonNull String adUnitId) {
		if (rewardVideoListener != null) {
			rewardVideoListener.onVideoWatched();
		}
	}

	/**
	 * Only the reward's success flag is passed on; the reward's other details and the set of unit
	 * ids are not.
	 */
	@Override
	public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
		if (rewardVideoListener != null) {
			rewardVideoListener.onVideoCompleted(reward.isSuccessful());
		}
	}

	public interface RewardVideoListener {

		void onVideoLoaded();

		void onVideoWatched();

		void onVideoStarted();

		void onVideoCompleted(boolean isSuccessful);

		void onVideoLoadedError(@NonNull MoPubErrorCode errorCode);

		void onVideoPlaybackError(@NonNull MoPubErrorCode errorCode);
	}

	private enum Partner {
		MOPUB("MoPub", ""),
		APPLOVIN("AppLovin", ""),
		VUNGLE("Vungle", ""),
		UNITY("Unity", "");

		private final String uiName;
		private final String adUnitId;

		Partner(String uiName, String adUnitId) {
			this.uiName = uiName;
			this.adUnitId = adUnitId;
		}
	}
}
