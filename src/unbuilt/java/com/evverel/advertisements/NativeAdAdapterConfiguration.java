/*
 * Wraps a caller's RecyclerView adapter in an ad-inserting adapter, picks a native ad unit id once
 * at construction, and forwards native ad events to logging and tracking. The constructor sets the
 * small-layout flag on the shared renderer utilities and registers renderers on the new adapter
 * before the id is chosen. Callers display getAdapter() instead of their own adapter, then call
 * loadAds or refreshAds with a screen name. When ad-free mode starts, inserted ads are cleared and
 * both the shared renderer utilities and the adapter are destroyed.
 */
package com.evverel.advertisements;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeStartListener;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.AppPreferences;
import com.evverel.util.log.Logger;
import com.mopub.nativeads.CustomMoPubRecyclerAdapter;
import com.mopub.nativeads.CustomNativeAdListener;
import com.mopub.nativeads.NativeAdRendererUtils;
import com.mopub.nativeads.RequestParameters;
import com.mopub.network.AdResponse;

import java.util.EnumSet;

public class NativeAdAdapterConfiguration implements CustomNativeAdListener, AdsFreeModeStartListener {

	/**
	 * Set by loadAds or refreshAds and read by the load and impression log lines, so it is null in
	 * those logs until one of them has run.
	 */
	private String screenName;
	private String adsId;
	private final CustomMoPubRecyclerAdapter adAdapter;

	public NativeAdAdapterConfiguration(NativeAdContainer contentAdsInserter, RecyclerView.Adapter adapter) {
		this(contentAdsInserter, adapter, false);
	}

	public NativeAdAdapterConfiguration(NativeAdContainer contentAdsInserter,
										RecyclerView.Adapter adapter,
										boolean isLoadingSmall) {
		adAdapter = new CustomMoPubRecyclerAdapter(contentAdsInserter, adapter, this);
		// The flag is stored on a shared singleton rather than on this object, and it is set
		// before renderers are registered on the new adapter.
		NativeAdRendererUtils.getInstance().setSmallNative(isLoadingSmall);
		NativeAdRendererUtils.getInstance().registerAdRenderers(adAdapter);
		initializeAdsId(contentAdsInserter);
	}

	/**
	 * Reads the source name at the saved preference index in the resource array and compares it,
	 * ignoring case, with each Partner's uiName in declaration order; the first match sets adsId
	 * and returns. If the saved name matches no Partner, the container's getAdsId() is used. The
	 * saved index must be within the array's bounds.
	 */
	private void initializeAdsId(NativeAdContainer contentAdsInserter) {
		Context context = contentAdsInserter.getActivityForAds();
		String[] nativeAdSourceList = context.getResources().getStringArray(R.array.ads_native_source_list);
		int selectedNativeAdSource = AppPreferences.instance().getSelectedNativeAdSource();
		for (Partner partner : Partner.values()) {
			if (partner.uiName.equalsIgnoreCase(nativeAdSourceList[selectedNativeAdSource])) {
				adsId = partner.adUnitId;
				return;
			}
		}
		adsId = contentAdsInserter.getAdsId();
	}

	public RecyclerView.Adapter getAdapter() {
		return adAdapter;
	}

	/**
	 * Stores the screen name for the later callbacks, then requests ads with the chosen id; the
	 * log records a request, not a load.
	 */
	public void loadAds(String screenName) {
		this.screenName = screenName;
		adAdapter.loadAds(adsId, requestParameters());
		Logger.d("NATIVE_AD_LOG", String.format("event = %1$s, screen = %2$s , AD_UNIT = %3$s",
				"Ad requested",
				screenName,
				adsId));
	}

	public void refreshAds(String screenName) {
		this.screenName = screenName;
		adAdapter.refreshAds(adsId, requestParameters());
		Logger.d("NATIVE_AD_LOG", String.format("event = %1$s, screen = %2$s , AD_UNIT = %3$s",
				"Ad requested",
				screenName,
				adsId));
	}

	/**
	 * Built anew for each request, so keywords are read from preferences every time; it asks for
	 * title, text, call-to-action, icon and main image.
	 */
	private RequestParameters requestParameters() {
		return new RequestParameters.Builder()
				.desiredAssets(EnumSet.of(
						RequestParameters.NativeAdAsset.TITLE,
						RequestParameters.NativeAdAsset.TEXT,
						RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
						RequestParameters.NativeAdAsset.ICON_IMAGE,
						RequestParameters.NativeAdAsset.MAIN_IMAGE))
				.keywords(AppPreferences.instance().getAdParametersKeywords())
				.build();
	}

	public void onDestroy() {
		if (adAdapter != null) {
			adAdapter.destroy();
		}
	}

	@Override
	public void onNativeAdLoad(AdResponse adResponse, int adPosition) {
		Logger.d("NATIVE_AD_LOG", String.format("event = %1$s, screen = %2$s , " +
						"AD_UNIT = %3$s , AD_Partner = %4$s , AD_Position = %5$s",
				"Ad loaded",
				screenName,
				adResponse.getAdUnitId(),
				adResponse.getCustomEventClassName(),
				adPosition));
		AdTracker.instance().trackNativeAdLoad(adResponse, adPosition);
	}

	@Override
	public void onNativeAdImpression(AdResponse adResponse, int adPosition) {
		Logger.d("NATIVE_AD_LOG", String.format("event = %1$s, screen = %2$s , " +
						"AD_UNIT = %3$s , AD_Partner = %4$s , AD_Position = %5$s",
				"Ad impression",
				screenName,
				adResponse.getAdUnitId(),
				adResponse.getCustomEventClassName(),
				adPosition));
		AdTracker.instance().trackNativeAdImpression(adResponse, adPosition);
	}

	@Override
	public void onNativeAdClick(AdResponse adResponse, int adPosition) {
		AdTracker.instance().trackNativeAdClick(adResponse, adPosition);
		// Clicks skip the debug log and go only to the ad tracker and the statistics manager.
		EvverelApplication.getApplicationComponent().firebaseStatisticManager().trackNativeClickEvent();
	}

	/**
	 * Clears inserted ads and destroys the shared renderer utilities, then calls onDestroy to
	 * destroy the adapter itself.
	 */
	@Override
	public void onAdsFreeModeStarted() {
		if (adAdapter != null) {
			adAdapter.clearAds();
			NativeAdRendererUtils.getInstance().destroy();
		}
		onDestroy();
	}

	/**
	 * Maps display names from the native source resource array to ad unit ids.
	 */
	private enum Partner {
		MOPUB("MoPub", ""),
		SMAATO("Smaato", ""),
		MAIL_RU("Mail.ru", ""),
		MAIL_RU_MREC("Mail.ru Mrec", ""),
		NATIVE_VIDEO("Native Video", ""),
		APPLOVIN("APPLovin", ""),
		YANDEX("Yandex", ""),
		APPNEXT("AppNext", ""),
		FLURRY("Flurry", ""),
		IRONSOURCE("Ironsource", ""),
		VDOPIA("Vdopia", ""),
		MREC("MREC", ""),
		MOBFOX("Mobfox", ""),
		YANDEX_MREC("Yandex MREC", ""),
		NEXAGE_MREC("Nexage MREC", ""),
		SMART_AD("SmartAd", ""),
		SMART_AD_VIDEO("SmartAd Video", ""),
		FEED_AD_MREC("Feed Ad MREC", ""),
		MADVERTIZE("Madvertize", ""),
		CRITEO("Criteo MREC", ""),
		YANDEX_NATIVE_VIDEO("Yandex Native Video", ""),
		PUBNATIVE("Pubnative", ""),
		PUBNATIVE_MREC("Pubnative MREC", ""),
		AIRPUSH_MREC("AirPush MREC", ""),
		APPNEXUS ("Appnexus MREC", "");

		private final String uiName;
		private final String adUnitId;

		Partner(String uiName, String adUnitId) {
			this.uiName = uiName;
			this.adUnitId = adUnitId;
		}
	}
}
