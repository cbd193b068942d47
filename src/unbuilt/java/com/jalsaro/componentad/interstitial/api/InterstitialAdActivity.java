/*
 * Shows one interstitial ad whose data is handed over through AdHolder, looked up by the intent
 * extra "interstitialAdViewKey". onCreate copies the ad, type, listener, placement and config out
 * of the holder and registers the page on it. initView inflates a layout chosen by type and styles
 * it. show() then displays a loading spinner and starts an AdInfo load. The shared
 * mAdCallbackListener receives the result. It either binds the native views through initData and
 * registers the download button with AdShowRecord, or falls back to InterstitialH5View, or reports
 * an error and closes the page. onDestroy releases both helpers and reports onAdClose.
 */
package com.jalsaro.componentad.interstitial.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.common.base.Constants;
import com.evsavel.common.base.MainHandler;
import com.evsavel.common.config.ConfigManager;
import com.evsavel.common.config.PlacementConfig;
import com.evsavel.common.entity.AdEntity;
import com.evsavel.common.utils.DeviceUtils;
import com.evsavel.common.utils.LogUtils;
import com.evsavel.common.utils.ResourceUtils;
import com.jalsaro.componentad.ad.manager.AdInfo;
import com.jalsaro.componentad.ad.manager.AdShowRecord;
import com.jalsaro.componentad.interstitial.impl.AdHolder;
import com.jalsaro.core.api.Ad;
import com.jalsaro.core.api.AdError;
import com.jalsaro.core.api.AdListener;
import com.jalsaro.imageloader.core.ImageLoadListener;
import com.jalsaro.imageloader.core.ImageLoader;
import com.jalsaro.imageloader.ui.AppRatingView;
import com.jalsaro.imageloader.ui.LoadingView;
import com.jalsaro.imageloader.ui.RecycleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：插屏广告显示的页面
 * </p>
 */
public class InterstitialAdActivity extends Activity  {

	private static final String TAG = InterstitialAdActivity.class
			.getSimpleName();

	private View mParentView;

	private String mPlacementId;
	private InterstitialAdListener mAdListener;
	private InterstitialConfig mConfig;
	private int mInterstitialType;
	/**
	 * Created on the first successful load to track the shown ad and its clicks; destroyed in
	 * onDestroy.
	 */
	private AdShowRecord mAdViewManager;
	/**
	 * Created once in onCreate with behavior 279 and mAdCallbackListener; its loadAd in show()
	 * drives every result callback below.
	 */
	private AdInfo mAdloadManager;

	/**
	 * Set just before loadAd and cleared in onDestroy; load callbacks return early while it is
	 * false, so results arriving after the page is torn down are dropped.
	 */
	private boolean isShowed;

	/**
	 * Starts as the holder's ad and is replaced by the first ad of a successful load.
	 */
	private Ad mAd;

	/**
	 * Looked up only for fullscreen portrait, so it stays null for other types and orientations.
	 */
	private RelativeLayout mFullAdView;

	private RecycleImageView mCloseView;
	private RecycleImageView mBannerView;
	private RecycleImageView mIconView;
	private TextView mTitleView;
	private AppRatingView mRatingView;
	private TextView mDescView;
	private Button mDownloadBtn;
	private LoadingView mLoadingView;
	
	/**
	 * Found in the same branch as mFullAdView; when null, every H5 fallback path below is skipped.
	 */
	private InterstitialH5View mH5View;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes the page when a press lands outside the window by more than the touch slop,
		// e.g. a tap beside a dialog-type window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean isOut = this.isOutOfBounds(this, event);
			if (isOut) {
				this.finish();
				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Each early return still calls super.onCreate before finish because Activity requires it; a
	 * missing key or holder closes the page without any listener call.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();

		String pid = intent.getStringExtra("interstitialAdViewKey");

		if (TextUtils.isEmpty(pid)) {
			super.onCreate(savedInstanceState);

			this.finish();
			return;
		}

		AdHolder holder = AdHolder.holders.get(pid);
		if (holder == null) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}

		// Gives the holder a reference to the page that is showing its ad.
		holder.activity = this;

		this.mAd = holder.ad;
		this.mInterstitialType = holder.interstitialType;
		this.mAdListener = holder.listener;
		this.mPlacementId = holder.placementId;
		
		if(mAdloadManager == null) {
			mAdloadManager = new AdInfo(this,mPlacementId);
			mAdloadManager.setBehavior(279);
			mAdloadManager.setAdListener(mAdCallbackListener);
		}

		this.mConfig = holder.config;

		isShowed = false;

		// setTheme must run before super.onCreate for the fullscreen theme to apply.
		if (mInterstitialType == InterstitialAd.Type.FULLSCREEN) {
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		}

		// Locks the page to whatever orientation is current at launch, so rotation does not
		// recreate it mid-load.
		int o = this.getResources().getConfiguration().orientation;
		if (o == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // portrait
		} else if (o == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // landscape
		}

		super.onCreate(savedInstanceState);

		// Must precede setContentView, which initView calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Half-screen windows are pinned to the bottom and stretched to the full display width.
		if (mInterstitialType == InterstitialAd.Type.HALFSCREEN) {

			View view = getWindow().getDecorView();

			Display d = getWindowManager().getDefaultDisplay(); // 取屏幕宽度，单位为像素

			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
			lp.gravity = Gravity.BOTTOM;
			lp.x = 1;
			lp.y = 1; // 设置位置
			lp.width = d.getWidth();

			getWindowManager().updateViewLayout(view, lp);
		}
		
		if (mInterstitialType == InterstitialAd.Type.DIALOG) {

			View view = getWindow().getDecorView();

			Display d = getWindowManager().getDefaultDisplay(); // 取屏幕宽度，单位为像素

			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
			// Dialog windows take nine tenths of the display width, e.g. 1080 px gives 972 px.
			lp.width = d.getWidth() * 9 / 10;

			getWindowManager().updateViewLayout(view, lp);
		}
	}

	/**
	 * Any type other than FULLSCREEN or DIALOG gets the half-screen layout. Exceptions are
	 * swallowed, so show() still runs even if part of the styling failed.
	 */
	private void initView() {
		LogUtils.debug(TAG, "initView............");

		try {
			String resName = "";
			if (mInterstitialType == InterstitialAd.Type.FULLSCREEN) {
				resName = "jalsaro_interstitial_fullscreen";
			} else if (mInterstitialType == InterstitialAd.Type.DIALOG) {
				resName = "jalsaro_interstitial_dialog";
			} else {
				resName = "jalsaro_interstitial_halfscreen";
			}

			int mainViewId = ResourceUtils.getIdentifier(this, resName, "layout");

			mParentView = LayoutInflater.from(this).inflate(mainViewId, null);
			setContentView(mParentView);

			if (mInterstitialType == InterstitialAd.Type.FULLSCREEN
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mFullAdView = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this,
						"jalsaro_view_app", "id"));
				
				mH5View = (InterstitialH5View) findViewById(
						ResourceUtils.getIdentifier(this, "jalsaro_h5_view", "id"));
			}

			mCloseView = (RecycleImageView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_icon_close", "id"));
			mBannerView = (RecycleImageView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_app_banner", "id"));
			mIconView = (RecycleImageView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_app_icon", "id"));
			mTitleView = (TextView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_app_name", "id"));
			mRatingView = (AppRatingView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_app_rating", "id"));
			mDescView = (TextView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_app_desc", "id"));
			mDownloadBtn = (Button) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_download", "id"));

			mRatingView.setStarNum(5, 12);
			// The close button stays hidden until initData or the H5 close delay reveals it.
			mCloseView.setVisibility(View.GONE);
			mLoadingView = (LoadingView) mParentView.findViewById(ResourceUtils.getIdentifier(this,
					"jalsaro_loading_view", "id"));
			
			if (mInterstitialType == InterstitialAd.Type.FULLSCREEN
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
				// Fullscreen landscape caps the banner at 450/640 of the screen width, e.g. 1280
				// px gives 900 px.
				int w = DeviceUtils.getScreenWidth(this) * 450/640;
				
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
				if(lp != null) {
					lp.width = w;
					mBannerView.setLayoutParams(lp);
				}
			}
			
			// A zero config value means the layout default is kept. The download button always
			// gets a rounded GradientDrawable with a 20 dp radius, coloured from the config if
			// set, else from the jalsaro_banner_button_bg_color resource.
			if(this.mConfig != null) {
				try {
					if (mInterstitialType == InterstitialAd.Type.FULLSCREEN) {
						if (mConfig.getMainBackgroundRes() != 0) {
							mParentView.setBackgroundResource(mConfig.getMainBackgroundRes());
						}
					} else {
						if (mConfig.getMainBackgroundRes() != 0) {
							mParentView.findViewById(ResourceUtils.getIdentifier(this, "jalsaro_content_view", "id")).setBackgroundResource(mConfig.getMainBackgroundRes());
						}
					}
					
					if (mConfig.getMainBackgroundRes() != 0) {
						mBannerView.setBackgroundResource(mConfig.getMainBackgroundRes());
					}

					if (mConfig.getAppNameColor() != 0) {
						mTitleView.setTextColor(this.getResources().getColor(mConfig.getAppNameColor()));
					}

					if (mConfig.getAppDescColor() != 0) {
						mDescView.setTextColor(this.getResources().getColor(mConfig.getAppDescColor()));
					}
					if (mConfig.getButtonBgColor() != 0) {
						
						int r = ResourceUtils.dip2px(this, 20);
						
						GradientDrawable buttonDrawable = new GradientDrawable();
						buttonDrawable.setColor(this.getResources().getColor(mConfig.getButtonBgColor()));
						buttonDrawable.setCornerRadius(r);
						
						mDownloadBtn.setBackgroundDrawable(buttonDrawable);
					}else {
						int r = ResourceUtils.dip2px(this, 20);
						
						GradientDrawable buttonDrawable = new GradientDrawable();
						buttonDrawable.setColor(this.getResources().getColor(ResourceUtils.getIdentifier(this, "jalsaro_banner_button_bg_color", "color")));
						buttonDrawable.setCornerRadius(r);
						mDownloadBtn.setBackgroundDrawable(buttonDrawable);
					}

					if (mConfig.getButtonTextColor() != 0) {
						mDownloadBtn.setTextColor(this.getResources().getColor(mConfig.getButtonTextColor()));
					}
				} catch (Exception e) {
				}
			}else {
				int r = ResourceUtils.dip2px(this, 20);
				
				GradientDrawable buttonDrawable = new GradientDrawable();
				buttonDrawable.setColor(this.getResources().getColor(ResourceUtils.getIdentifier(this, "jalsaro_banner_button_bg_color", "color")));
				buttonDrawable.setCornerRadius(r);
				mDownloadBtn.setBackgroundDrawable(buttonDrawable);
			}
			
			if (mInterstitialType == InterstitialAd.Type.FULLSCREEN
					&& DeviceUtils.getNavigationBarHeight(this)>0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDownloadBtn.getLayoutParams();
				int bt = DeviceUtils.getNavigationBarHeight(this);
				lp.bottomMargin += bt;
				mDownloadBtn.setLayoutParams(lp);
			}
		} catch (Exception e) {
		}

		this.show();
	}

	/**
	 * Runs only after a successful load with a non-null ad. It swaps the spinner for the content
	 * views, binds text, starts both image loads, and fires onAdShowed. It fires before the images
	 * arrive, because those loads only deliver later through their listeners.
	 */
	private void initData() {

		LogUtils.info(TAG, "iniData");

		mLoadingView.clearAnimation();
		mLoadingView.setVisibility(View.GONE);

		if (mFullAdView != null) {
			mFullAdView.setVisibility(View.VISIBLE);
		}

		mCloseView.setVisibility(View.VISIBLE);
		mDownloadBtn.setVisibility(View.VISIBLE);
		mIconView.setVisibility(View.VISIBLE);
		mDescView.setVisibility(View.VISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
		mRatingView.setVisibility(View.VISIBLE);
		
		if(this.mConfig != null && this.mConfig.getAdChoiceSwitch() == Constants.AD_CHOICE_ON) {
			mParentView.findViewById(ResourceUtils.getIdentifier(this, "jalsaro_ad_choice", "id")).setVisibility(View.VISIBLE);
		}
		
		// The tag holds the requested URL; the load callback compares against it so a response for
		// a different URL does not overwrite the image.
		mBannerView.setTag(mAd.getImageUrl());
		mBannerView.setImageDrawable(null);
		
		mBannerView.setBackgroundColor(this.getResources().getColor(ResourceUtils.getIdentifier(this, "jalsaro_banner_icon_bg", "color")));
		
		ImageLoadListener listener = new ImageLoadListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String url) {
				try {
					if(((String)mBannerView.getTag()).equals(url)) {
						if (bitmap != null && !bitmap.isRecycled()) {
							mBannerView.setImageBitmap(bitmap);
						} else {
							mBannerView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdentifier(InterstitialAdActivity.this, "jalsaro_banner_icon_bg", "color")));
						}

						int w = bitmap.getWidth();
						int h = bitmap.getHeight();

						// 对话框样式两侧留边，横幅宽度相应减小
						int width_tmp = DeviceUtils.getScreenWidth(InterstitialAdActivity.this);
						if (mInterstitialType == InterstitialAd.Type.DIALOG) {
							width_tmp -= ResourceUtils.dip2px(InterstitialAdActivity.this, 50);
						}

						int width_tmp_2 = width_tmp;

						if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
							// Keeps the bitmap's aspect ratio at the banner's width. For example,
							// a 600x300 bitmap on a 1080 px screen in dialog type at 3x density
							// gives width 1080-150=930 and height 300*930/600=465. Landscape keeps
							// the layout size.
							int ah = (h * width_tmp_2) / w;

							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
							if(lp != null) {
								lp.width = width_tmp_2;
								lp.height = ah;
								mBannerView.setLayoutParams(lp);
							}
						}
						
					}
					
					// After a successful load, the grey placeholder background is cleared except
					// on fullscreen landscape, where the banner keeps it.
					if(mInterstitialType != InterstitialAd.Type.FULLSCREEN || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
						mBannerView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdentifier(InterstitialAdActivity.this, "jalsaro_component_transparent", "color")));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailedLoad(String url, String failMsg) {
			}
		};

		ImageLoader.getInstance(this).loadImage(mAd.getImageUrl(), listener);

		mIconView.setTag(mAd.getIconUrl());
		mIconView.setImageDrawable(null);
		
		mIconView.setBackgroundColor(this.getResources().getColor(ResourceUtils.getIdentifier(this, "jalsaro_banner_icon_bg", "color")));

		ImageLoadListener listenerIcon = new ImageLoadListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String url) {
				try {
					if(((String)mIconView.getTag()).equals(url)) {
						if (bitmap != null && !bitmap.isRecycled()) {
							mIconView.setImageBitmap(bitmap);
						} else {
							mIconView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdentifier(InterstitialAdActivity.this, "jalsaro_banner_icon_bg", "color")));
						}
					}
					
					// Runs even when the tag did not match, so the icon's placeholder background
					// is always cleared after a successful load.
					mIconView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdentifier(InterstitialAdActivity.this, "jalsaro_component_transparent", "color")));
					
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailedLoad(String url, String failMsg) {
			}
		};
		ImageLoader.getInstance(this).loadImage(mAd.getIconUrl(), listenerIcon);

		mTitleView.setText(mAd.getTitle());
		// The rating is truncated to an int before display, e.g. 4.7 shows as 4.
		mRatingView.setRating((int) mAd.getRating());
		mDescView.setText(mAd.getBody());
		mDownloadBtn.setText(mAd.getCta());
		
		if(mAdListener != null) {
			mAdListener.onAdShowed();
		}

		LogUtils.info(TAG, "show view success!!");
	}

	/**
	 * Hides the content and shows the spinner, wires the close button, and sets isShowed before
	 * loadAd so that synchronous callbacks are not discarded.
	 */
	private void show() {

		LogUtils.info(TAG, "show");

		try {
			mLoadingView.startAnimation();
			mLoadingView.setVisibility(View.VISIBLE);

			mDownloadBtn.setVisibility(View.INVISIBLE);
			mIconView.setVisibility(View.INVISIBLE);
			mDescView.setVisibility(View.INVISIBLE);
			mTitleView.setVisibility(View.INVISIBLE);
			mRatingView.setVisibility(View.INVISIBLE);

			mCloseView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					InterstitialAdActivity.this.finish();
				}

			});

			isShowed = true;

			mAdloadManager.loadAd();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		LogUtils.debug(TAG, "---------------onDestroy");

		super.onDestroy();

		try {
			if (mAdViewManager != null) {
				mAdViewManager.destroy();
			}
			if(this.mH5View != null) {
				this.mH5View.stopLoading();
				this.mH5View.destroy();
			}
		} catch (Exception e) {
		}
		
		isShowed = false;

		finish();
		if (this.mAdListener != null) {
			this.mAdListener.onAdClose();
		}

	}
	
	/**
	 * Shared by AdInfo and AdShowRecord, so it receives both load results and click events for
	 * this page.
	 */
	private AdListener mAdCallbackListener = new AdListener() {

		@Override
		public void onLoadError(AdError error) {
			
			LogUtils.debug(TAG, "error:" + error.getMessage());
			try {
				if(!isShowed) {
					return;
				}
				
				PlacementConfig config = ConfigManager.getInstance(InterstitialAdActivity.this).getPlacementConfig(
						mPlacementId, 279);
				
				// Only error code 7 can switch to the H5 view, and only when the view exists and
				// both the H5 and H5-fallback switches are 1. Any other error is reported,
				// toasted, and closes the page.
				if(error.getCode() == 7 && mH5View != null
						&& config.getH5Switch() == 1 && config.getH5FallbackSwitch() == 1) {
					showH5View(config, mAdloadManager, mAdListener);
					return;
				}
				
				if (mAdListener != null) {
					mAdListener.onLoadError(error.getCode());
				}
				
				Toast.makeText(InterstitialAdActivity.this, "Internet connection error,  please check the network.", Toast.LENGTH_SHORT).show();
				
				InterstitialAdActivity.this.finish();
			} catch (Exception e) {
			}
		}

		@Override
		public void installedCallback() {
		}

		@Override
		public void onAdfilled() {
			// A fill is reported to the app as onAdLoaded, the same callback a full load uses.
			LogUtils.debug(TAG, "---onAdfilled---");
			
			if(mAdListener != null) {
				mAdListener.onAdLoaded();
			}
		}

		@Override
		public void onAdLoaded(List<Ad> ads) {
			
			if(!isShowed) {
				return;
			}
			
			PlacementConfig config = ConfigManager.getInstance(InterstitialAdActivity.this).getPlacementConfig(
					mPlacementId, 279);

			// With ads present and the H5 switch on, the H5 view wins over the native layout.
			// AdInfo is first given the first ad's data if it has none, so the H5 page has
			// something to show.
			if (ads != null && ads.size() > 0) {
				if (mH5View != null) {
					if (config.getH5Switch() == 1) {
						//广告数据有值，但是后续配置却走h5
						if(TextUtils.isEmpty(mAdloadManager.getAdData())) {
							AdEntity node = (AdEntity) ads.get(0);
							mAdloadManager.setAdData(node.getAdData());
						}
						
						showH5View(config, mAdloadManager, mAdListener);
						return;
					} else {
						mH5View.setVisibility(View.GONE);
					}
				}
				// Only the first ad is displayed; the rest of the list is ignored.
				mAd = ads.get(0);

				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}

				
				// With a null first ad, onLoadError follows onAdLoaded and the page closes.
				if(mAd == null) {
					if (mAdListener != null) {
						mAdListener.onLoadError(InterstitialAd.ERROR.SERVER_ERROR);
					}
					InterstitialAdActivity.this.finish();
					return;
				}

				initData();
				
				// The record is created once and reused; on each load it receives the shared
				// callback and is bound to the new ad, the root view and the download button.
				if(mAdViewManager == null) {
					mAdViewManager = new AdShowRecord(mPlacementId, InterstitialAdActivity.this, 279);
				}

				mAdViewManager.setAdListener(mAdCallbackListener);
				mAdViewManager.registerViews(mAd,mParentView, getClickViews());
			} else {
				// A null or empty list uses the same H5 fallback rule as a load error, but without
				// the error-code check.
				if (mH5View != null && config.getH5Switch() == 1
						&& config.getH5FallbackSwitch() == 1) {
					showH5View(config, mAdloadManager, mAdListener);
					return;
				}
				
				if (mAdListener != null) {
					mAdListener.onLoadError(InterstitialAd.ERROR.SERVER_ERROR);
				}
				
				Toast.makeText(InterstitialAdActivity.this, "Internet connection error,  please check the network.", Toast.LENGTH_SHORT).show();
				
				InterstitialAdActivity.this.finish();
			}
		}

		@Override
		public void onAdClickStart(Ad ad) {
			// The spinner covers the time between click start and click end reported by
			// AdShowRecord.
			if (mLoadingView != null) {
				mLoadingView
						.startAnimation();
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAdClickEnd(Ad ad) {
			if (mLoadingView != null) {
				mLoadingView
						.clearAnimation();
				mLoadingView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			if (mAdListener != null) {
				mAdListener.onAdClicked();
			}
		}

	};
	

	/**
	 * Only the download button is registered as a click target, so taps on the banner or text do
	 * not count as ad clicks.
	 */
	public List<View> getClickViews() {
		List<View> list = new ArrayList<View>();

		list.add(mDownloadBtn);

		return list;
	}

	/**
	 * Event coordinates are relative to the window. With slop 16 and a 972 px wide window, x=989
	 * counts as outside and x=988 does not.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
	
	/**
	 * Replaces the native content with the H5 view fed by the config's H5 data and the loader. It
	 * reports onAdLoaded and hides the close button. The button reappears after getCloseDelay() on
	 * the main handler, or never when that delay is negative. It assumes mFullAdView was found,
	 * which happens in the same branch as mH5View.
	 */
	private void showH5View(final PlacementConfig config,AdInfo adloadManager, InterstitialAdListener listener) {
		mH5View.setVisibility(View.VISIBLE);
		
		mFullAdView.setVisibility(View.GONE);
		
		mLoadingView.clearAnimation();
		mLoadingView.setVisibility(View.GONE);
		
		this.mH5View.setDisplayData(config.getH5Data() , adloadManager , listener);
		
		mCloseView.setVisibility(View.GONE);
		
		if(mAdListener != null) {
			mAdListener.onAdLoaded();
		}
		
		// 延迟显示关闭按钮
		if(config.getCloseDelay()>=0) {
			MainHandler.getInstance().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mCloseView.setVisibility(View.VISIBLE);
				}
			}, config.getCloseDelay());
		}
	}

}
