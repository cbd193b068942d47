package com.soltebex.sdk.nativead;

import android.content.Context;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.appsfire.MNGAFBaseSashimiView;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.Logger2;

/**
 * Displayable ad objects are utilized for preparing rich media Native Ads for
 * display. Formats like Sushi and Sashimi need such an object, while the Perf
 * Native Ads do not.
 * 
 */

public class MNGDisplayableNativeAd extends MNGNativeAd {

	private static final String TAG = MNGDisplayableNativeAd.class
			.getSimpleName();

	public static final String BRODCAST_TAG = "message";

	private boolean mIconDownloaded;
	private boolean mScreenShotDownloaded;
	private Context mContext;
	private String mIconFilePath;
	private String mScreenshotFilePath;
	private MNGSushiAd mSushiAd;
	private MNGSashimiAd mSashimiAd;
	private boolean mIsShown;

	public MNGDisplayableNativeAd(Context context, String publisherId) {
		super(context, publisherId);
		mContext = context;
	}

	@Override
	public void loadAd() {
		// Reloading is refused while the ad is marked shown, so the ad on screen keeps its data.
		// setIsShown(false) must be called before a reload can happen.
		if (mIsShown) {
			Logger2.logError(TAG, "InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
			return;
		}
		
		// Views built for the previous response are destroyed before new metadata arrives, so none
		// of them outlive the data they show.
		if (mSushiAd != null) {
			mSushiAd.destroy();
		}
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		super.loadAd();
	}

	/**
	 * Destroys the Sushi and Sashimi ads and the loaded ad.
	 */
	@Override
	public void destroy() {
		if (mSushiAd != null) {
			mSushiAd.destroy();
		}
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		super.destroy();
	}

	/**
	 * It provides internal object for visual representation of Native Ad in
	 * Sushi format.
	 * 
	 * @return An object of {@link MNGSushiAd} which is responsible for
	 *         displaying a native ad in the Sushi format
	 * 
	 */
	public MNGSushiAd getSushiAd() {

		// Each call builds a fresh Sushi object and destroys the earlier one, so a reference
		// handed out before this call must not be used afterwards.
		if (mSushiAd != null) {
			mSushiAd.destroy();
		}

		mSushiAd = new MNGSushiAd(mContext, this);
		return mSushiAd;
	}

	/**
	 * It provides internal object for visual representation of Native Ad in
	 * Sashimi format. In this method minimal size of the Sashimi will be used.
	 * 
	 * @param size
	 *            - Provides size of the ad. Acceptable sizes can be found in
	 *            {@link MNGAdSize}
	 * @return An object of {@link MNGSashimiAd}. It is responsible for
	 *         displaying a native ad in Sashimi format
	 */
	public MNGSashimiAd getMinimalSashimiAd(MNGAdSize size) {

		// Minimal, Extended and custom Sashimi share one slot, so asking for any of them destroys
		// whichever Sashimi was handed out before.
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		mSashimiAd = new MNGSashimiAd(mContext, this, size,
				MNGAFBaseSashimiView.DisplayMode.Minimal);
		return mSashimiAd;
	}
	
	/**
	 * It provides internal object for visual representation of Native Ad in
	 * Sashimi format. In this method extended size of the Sashimi will be used.
	 * 
	 * @param size
	 *            - Provides size of the ad. Acceptable sizes can be found in
	 *            {@link MNGAdSize}
	 * @return An object of {@link MNGSashimiAd}. It is responsible for
	 *         displaying a native ad in Sashimi format
	 */
	public MNGSashimiAd getExtendedSashimiAd(MNGAdSize size) {

		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		mSashimiAd = new MNGSashimiAd(mContext, this, size,
				MNGAFBaseSashimiView.DisplayMode.Extended);
		return mSashimiAd;
	}

	/**
	 * It provides internal object for visual representation of Native Ad in
	 * Sashimi format.
	 * 
	 * @param size
	 *            - Provides size of the ad. Acceptable sizes can be found in
	 *            {@link MNGAdSize}
	 * @param customView
	 *            {@link Class} of the custom Sashimi view
	 * @return An object of {@link MNGSashimiAd}. It is responsible for
	 *         displaying a native ad in Sashimi format
	 */
	public MNGSashimiAd getCustomSashimiAd(MNGAdSize size, Class<?> customView) {
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		mSashimiAd = new MNGSashimiAd(mContext, this, size, customView);
		return mSashimiAd;
	}

	/**
	 * Discovering if the ad was shown to the user.
	 * 
	 * @return Boolean identifying if the ad was shown for the user.
	 */
	public boolean isShown() {
		return mIsShown;
	}

	/**
	 * Marks whether the ad is currently displayed. While shown, the ad cannot
	 * be reloaded.
	 * 
	 * @param shown
	 *            Boolean identifying if ad is still displayed to the user.
	 */
	protected void setIsShown(boolean shown) {
		mIsShown = shown;
	}

	/**
	 * @return Path to the downloaded icon file.
	 */
	protected String getIconFilePath() {
		return mIconFilePath;
	}

	/**
	 * @return Path to the downloaded screenshot file.
	 */
	protected String getScreenshotFilePath() {
		return mScreenshotFilePath;
	}

	@Override
	protected void onMetadataLoaded() {
		MNGAdResponse response = getAdResponse();
		mIconDownloaded = mScreenShotDownloaded = false;

		// Both an icon URL and at least one screenshot URL are required; a null or empty value for
		// either fails the load without starting any download. Only the first screenshot is
		// fetched.
		if (response.getIconUrl() != null && response.getIconUrl().length() != 0
				&& response.getScreenshotUrls() != null
				&& response.getScreenshotUrls().length != 0) {
			Logger2.log(TAG, "Downloading screenshotURL: "
					+ response.getScreenshotUrls()[0]);
			// Both downloads run concurrently and may finish in either order. Each success sets
			// its own flag, and the ad is reported loaded only once both are set.
			MNGAFUtils.getInstance().downloadImage(mContext,
					response.getScreenshotUrls()[0],
					new MNGAFUtils.DownloadImageAsyncTaskListener() {

						@Override
						public void onSuccess(String path) {
							Logger2.log(TAG,
									"Downloading screenshot finished.");
							mScreenshotFilePath = path;
							mScreenShotDownloaded = true;
							notifyImageDownloaded();
						}

						@Override
						public void onFailure(Exception e) {
							// Each failing download reports separately, so two failures produce
							// two failure notifications.
							notifyImageDownloadFailed(e.getMessage());
						}
					});

			Logger2.log(TAG,
					"Downloading icon: " + response.getIconUrl());
			MNGAFUtils.getInstance().downloadImage(mContext,
					response.getIconUrl(), new MNGAFUtils.DownloadImageAsyncTaskListener() {

						@Override
						public void onSuccess(String path) {
							mIconFilePath = path;
							Logger2.log(TAG,
									"downloading icon finished.");
							mIconDownloaded = true;
							notifyImageDownloaded();
						}

						@Override
						public void onFailure(Exception e) {
							notifyImageDownloadFailed(e.getMessage());
						}
					});
		} else {
			notifyImageDownloadFailed("Missing image asset.");
		}
	}

	private void notifyImageDownloaded() {
		Logger2.log(
				TAG,
				"image downloaded: icon: "
						+ (mIconDownloaded ? "Downloaded" : "Not yet")
						+ ", screenshot: "
						+ (!mScreenShotDownloaded ? "Not yet" : "Downloaded"));

		if (mIconDownloaded && mScreenShotDownloaded) {

			// The flags are cleared before notifying, so the next load must download both images
			// again before it reports loaded.
			mIconDownloaded = mScreenShotDownloaded = false;

			notifyAdLoaded();
		}
	}

	private void notifyImageDownloadFailed(String info) {
		Logger2.logError(TAG,
				"failed to download images: " + info);
		notifyLoadAdFailed(new Exception(info));
	}

}
