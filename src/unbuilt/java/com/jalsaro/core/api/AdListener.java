package com.jalsaro.core.api;

import java.util.List;

/**
 * Callbacks for the lifetime of a loaded ad; it also receives installedCallback through
 * InstallCallbackInterface.
 */
public interface AdListener extends InstallCallbackInterface{
	/**
	 * 当广告被加载并且等待显示时通知。
	 */
	public void onAdLoaded(List<Ad> noticeAd);

	public void onAdClickStart(Ad noticeAd);
	
	public void onAdClickEnd(Ad adaptable);

	/**
	 * 当广告加载失败时调用。
	 */
	public void onLoadError(AdError error);

	/**
	 * 当广告被点击时调用。
	 */
	public void onAdClicked(Ad noticeAd);

	/**
	 * 当广告填充完成时调用。
	 */
	public void onAdfilled();
}
