package com.jalsaro.componentad.interstitial.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsavel.common.model.AdData;
import com.evsavel.common.task.TrackingTask;
import com.evsavel.common.utils.LogUtils;
import com.evsavel.common.utils.UrlUtils;
import com.evsavel.common.utils.report.EventReporter;
import com.jalsaro.componentad.ad.load.AdInfo;
import com.jalsaro.componentad.ad.load.AdShowRecord;

/**
 * WebView that shows an HTML interstitial and turns page navigations after the first load into ad clicks.
 */
public class InterstitialH5View extends WebView {
	private static String TAG = "InterstitialH5View";
	
	private AdInfo mAdLoadManager = null;
	private InterstitialAdListener mAdListener = null;
	private String mH5Url = null;
	

	public InterstitialH5View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InterstitialH5View(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
		init(arg0);
	}

	public InterstitialH5View(Context arg0) {
		super(arg0);
		init(arg0);
	}

	private void init(Context context) {
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		getSettings().setAllowFileAccess(true);
		getSettings().setNeedInitialFocus(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setLoadsImagesAutomatically(true);
		getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
		getSettings().setAppCacheEnabled(true);// 允许使用应用程序缓存
		getSettings().setDatabaseEnabled(true);// 允许使用数据库
		getSettings().setAllowContentAccess(true);
		
		setWebViewClient(new PageClient());
		setWebChromeClient(new ChromeClient());
	}

	/**
	 * Loads the page and reports the ad as shown right away, before the page has finished loading.
	 */
	public void setDisplayData(String h5Url, AdInfo adLoadManager, InterstitialAdListener adListener){
		mAdLoadManager = adLoadManager;
		mAdListener = adListener;
		mH5Url = h5Url;
		loadUrl(mH5Url);
		if (mAdListener != null) {
			mAdListener.onAdShowed();
		}
		
		// the show is tracked only once per ad key
		if (mAdLoadManager != null && !TextUtils.isEmpty(mAdLoadManager.getAdKey()) && !AdShowRecord.showTimes.containsKey(mAdLoadManager.getAdKey())) {
			AdShowRecord.showTimes.put(mAdLoadManager.getAdKey(), System.currentTimeMillis());

			TrackingTask adtask = new TrackingTask(mAdLoadManager.getAdKey(), 1, null);
			adtask.execute(null);
		}
	}
	
	private final class PageClient extends WebViewClient {
		/**
		 * Holds the start timestamp until a finish or error callback turns it into an elapsed
		 * duration.
		 */
		private long loadTime = 0;
		private boolean mPageLoaded = false;
		/**
		 * 开始载入页面
		 */
		@Override
		public void onPageStarted(WebView view, String urlStr, Bitmap favicon) {
			LogUtils.debug(TAG, "开始! = " + urlStr);
			
			loadTime = System.currentTimeMillis();
		}

		/**
		 * 页面载入完成
		 */
		@Override
		public void onPageFinished(WebView view, String urlStr) {
			super.onPageFinished(view, urlStr);
			mPageLoaded = true;
			if (loadTime == 0) {
				return;
			}
			
			// Reuses loadTime as the duration, e.g. started at 1000 ms and finished at 1350 ms
			// gives 350; a second finish without a new start would yield a large bogus value.
			loadTime = System.currentTimeMillis() - loadTime;
	        EventReporter.report(1004713, "msg=1&msg1=" + loadTime);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			
			// The same report id as success, told apart by msg=2.
			loadTime = System.currentTimeMillis() - loadTime;
	        EventReporter.report(1004713, "msg=2&msg1=" + loadTime);
	        loadTime = 0;
		}
		
		/**
		 * 页面跳转处理
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
			LogUtils.debug(TAG, "js大跳! = " + urlStr);
			if (!mPageLoaded) {
				return false;
			}
			UrlUtils.openUrl(getContext(), urlStr, (AdData) null);
			if (mAdListener != null) {
				mAdListener.onAdClicked();
			}
			// Click tracking uses the ad id, while show tracking uses the ad key.
			if (mAdLoadManager != null && !TextUtils.isEmpty(mAdLoadManager.getAdId())) {
				TrackingTask adtask = new TrackingTask(mAdLoadManager.getAdId(), 2, null);
				adtask.execute(null);
			}
			if (mAdLoadManager != null) {
				EventReporter.report(1004714, "msg=" + mAdLoadManager.getReportMsg());
			}
			return true;
		}

	}
	
	/**
	 * Dismissing the result and returning true swallows JavaScript dialogs so
	 * that none appear over the ad.
	 */
	private final class ChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			result.cancel();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

	}

}
