package com.jalsaro.componentad.interstitial.api;

import com.jalsaro.core.api.InstallCallbackInterface;

/**
 * <p>
 * 描述：插屏广告监听接口
 * </p>
 */
public interface InterstitialAdListener extends InstallCallbackInterface {

	/**
	 * 
	* 方法描述：加载完成
	 */
	public void onAdLoaded();

	/**
	 * 
	* 方法描述：加载出错
	 * @param errorCode
	 */
	public void onLoadError(int errorCode);

	/**
	 * 
	* 方法描述：广告关闭
	 */
	public void onAdClose();
	
	/**
	 * 
	* 方法描述：广告展示
	 */
	public void onAdShowed();

	/**
	 * 
	* 方法描述：广告点击
	 */
	public void onAdClicked();

}
