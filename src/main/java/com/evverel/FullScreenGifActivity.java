/*
 * Shows one animated picture full screen by loading a small HTML page into a WebView, with the
 * image centred and scaled to fit. onCreate reads the URL and the picture dimensions from the
 * intent, finishes at once if the URL is empty, and otherwise builds the page. When the page
 * finishes loading, the WebViewClient posts to a per-instance Handler, which hides the progress
 * bar. A configuration change rebuilds the page for the new display size.
 */
package com.evverel;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evverel.backend.stats.StatsType;
import com.evverel.lib.StringUtils;

public class FullScreenGifActivity extends LoggedInBaseActivity {
	public static final String PICTURE_URL_EXTRA = "picture_url";
	public static final String  STATISTICS_EVENT_TYPE = "statistics_event_type";
	private String pictureUrl;
	/**
	 * Picture width and height taken from the intent extras, used only as the aspect ratio that
	 * loadGif compares against the display.
	 */
	private double w; 
	private double h;
	private WebView web;
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		loadGif();
	}
	
	/**
	 * Compares display-to-picture ratios per axis and pins the tighter axis at 99%: a 1080x1920
	 * display and a 500x300 picture give v1 2.16 and v2 6.4, so width is fixed and height follows.
	 */
	private void loadGif() {
		Point point = getDisplaySize();
		double v1 = point.x / w;
		double v2 = point.y / h;
		// htmlEncode escapes quotes in the URL so it cannot end the src attribute early.
		String html = "<img src=\"" + TextUtils.htmlEncode(pictureUrl) + "\" style=\"border: none; margin: 0px; " + ((v1 < v2) ? "width: 99%; height: auto;" : "height: 99%; width: auto; ")
				+ "\"/>";
		// The html display table and body table-cell with vertical-align middle centre the image
		// both ways.
		String css = "<html><head><style type=\"text/css\">html,body {margin: 0;padding: 0;width: 100%;height: 100%;} html {display: table;} body {display: table-cell;vertical-align: middle;text-align: center;}</style></head><body>"
				+ html + "</body></html>";
		
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.loadDataWithBaseURL(null,  css, "text/html", "utf-8", null);		
		web.setBackgroundColor(0x00000000);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(0, 0, 0, 0);
		web.setLayoutParams(param);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView add the
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_size_gif);
		web = (WebView) findViewById(R.id.web);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only sends a message; the handler that hides the progress bar is set up below.
				handler.sendEmptyMessage(0);
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		w = bundle.getInt("pictureWidth");
		h = bundle.getInt("pictureHeight");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressIndicator.setVisibility(View.GONE);
			}
		};
		pictureUrl = getIntent().getStringExtra(PICTURE_URL_EXTRA);
		// The stats type is optional; when it is absent no page-view event is logged.
		StatsType statsType = (StatsType) getIntent().getExtras().get(STATISTICS_EVENT_TYPE);
		if (StringUtils.isEmpty(pictureUrl)) {
			finish();
		} else {
			loadGif();
			progressIndicator = (ProgressBar)findViewById(R.id.progress_bar);
			if (statsType != null) {
				logPageViewEvent(statsType);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	public ProgressBar progressIndicator;
	
	/**
	 * Per instance, so each page-finished callback reaches only its own activity.
	 */
	Handler handler;

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops any pending page-finished message so it is not handled after the activity is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
