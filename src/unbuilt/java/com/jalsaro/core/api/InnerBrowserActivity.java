package com.jalsaro.core.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.evsavel.common.browser.BrowserView;
import com.evsavel.common.model.AdData;
import com.evsavel.common.utils.UrlUtils;
import com.evsavel.shortcut.ShortcutCallback;
import com.evsavel.shortcut.ShortcutManager;

/**
 * Handles either a shortcut launch, when intent_flag is "shortcut", or an in-app browser built
 * from intent extras.
 */
public class InnerBrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			Intent intent = getIntent();
			
			String intentFlag = intent.getStringExtra("intent_flag");
			if (intentFlag != null && "shortcut".equals(intentFlag)) {
				
				String offerId = intent.getStringExtra("intent_offid");
				// Shortcut failures are ignored, and this branch never calls setContentView.
				ShortcutManager.getInstance(this).handleShortcut(offerId, InnerBrowserActivity.this, new ShortcutCallback() {
					
					@Override
					public void onShortcutFailed(String offerId) {
						
					}
				});
				
			}else {
				// The theme is set before setContentView so that it takes effect on the browser
				// layout.
				setTheme(android.R.style.Theme_NoTitleBar);
				
				String url = intent.getStringExtra("url");
				String id = intent.getStringExtra("id");
				String title = intent.getStringExtra("title");
				String iconUrl = intent.getStringExtra("icon");
				String packageName = intent.getStringExtra("packageName");
				String dstt = intent.getStringExtra("downloadStartTracking");
				String dft = intent.getStringExtra("downloadFinishTracking");
				String dit = intent.getStringExtra("downloadInstallTracking");
				
				// Missing extras arrive as null and are stored as null in AdData.
				AdData cData = new AdData();
				cData.setId(id);
				cData.setTitle(title);
				cData.setPackageName(packageName);
				cData.setIconUrl(iconUrl);
				cData.setDownloadStartTracking(dstt);
				cData.setDownloadFinishTracking(dft);
				cData.setDownloadInstallTracking(dit);
				
				final BrowserView browser = new BrowserView(this, cData);
				setContentView(browser);
				browser.loadPage(url);
				browser.setBrowserListener(new BrowserView.BrowserListener() {
					
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						
					}
					
					@Override
					public void onExits() {
						finish();
					}
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// If a handler opens the link, this activity closes; returning false lets
						// the WebView continue loading the URL otherwise.
						if (UrlUtils.LinkHandler.canHandle(url)) {
							boolean cv = UrlUtils.LinkHandler.handle(InnerBrowserActivity.this, url);
							if (cv) {
								finish();
							}
						}
						return false;
					}
				});
			}
			
		} catch (Exception e) {
			finish();
		}
		
	}

	/**
	 * The empty override disables the Back key; the user can leave only through onExits or a
	 * handled link.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
}
