/*
 * A RelativeLayout that requests ads for one placement, builds its child views in code, and
 * renders the first ad returned into them. load() checks SDK state and settings, then starts an
 * AdInfo request that reports to the inner adCallbackListener. Its onAdLoaded stores the ad,
 * builds the views if needed and calls refreshAdData. Attaching to the window also builds and
 * renders, so drawing happens whichever of attach or load completes last. Detaching calls
 * destroy(), which removes the children and clears the ad, so a reattached banner stays hidden
 * until load() succeeds again.
 */
package com.jalsaro.componentad.banner.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.common.config.SdkConstants;
import com.evsavel.common.config.SdkSettings;
import com.evsavel.common.config.SdkStatus;
import com.evsavel.common.utils.LogUtils;
import com.evsavel.common.utils.ResourceUtils;
import com.jalsaro.componentad.common.ad.AdInfo;
import com.jalsaro.componentad.common.ad.AdShowRecord;
import com.jalsaro.core.api.Ad;
import com.jalsaro.core.api.AdError;
import com.jalsaro.core.api.AdListener;
import com.jalsaro.core.install.InstallCallbackManager;
import com.jalsaro.imageloader.core.ImageLoadListener;
import com.jalsaro.imageloader.core.ImageLoader;
import com.jalsaro.imageloader.ui.AppRatingView;
import com.jalsaro.imageloader.ui.LoadingView;
import com.jalsaro.imageloader.ui.RecycleImageView;

import java.util.List;

/**
 * the view class of banner ad
 */
public class BannerAdView extends RelativeLayout {
    //property
    private Context mContext;//context
    /**
     * Set only by the two-argument constructor; it is the key for install callbacks and both ad
     * requests.
     */
    private String mPlacementId;//placement id
    private BannerAdListener mAdListener;//ad callback
    private BannerConfig mConfig;//view config
    private Ad mAd;//ad info
    /**
     * Passed to the request only when greater than zero, so the default 0 leaves the request's
     * category unset.
     */
    private int mAdCategory;//ad category


    //private component
    private RecycleImageView mCloseView;//close button
    private RecycleImageView mAdIcon;//icon view
    private TextView mAdDescView;//app desc
    private RecycleImageView mAdChoice;//adchoice view
    private TextView mAdTitle;//ad title
    private TextView mDownloadBtn;//download button
    private LoadingView mLoadingView;//loading view
    private RelativeLayout mLoadingLayout;//loading layout
    private AppRatingView mRatingView;//star rating view

    /**
     * True from the start of initView until destroy(); refreshAdData returns at once while false,
     * so no child view is touched before it exists.
     */
    private boolean isInit = false;//init attr
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; rendering and the click
     * spinner act only while it is true.
     */
    private boolean isShowed = false;//is show

    /**
     * Drops extra load() calls while a request is outstanding; both result callbacks clear it.
     */
    private boolean isLoadingData = false;//loading data attr



    /**
     * Created lazily by the first full render and reused afterwards; destroy() calls its destroy
     * but keeps the reference.
     */
    private AdShowRecord mAdViewManager;//ad data management
    /**
     * ad load callback listener
     */
    private AdListener adCallbackListener = new AdListener() {
        @Override
        public void onLoadError(AdError adError) {
            if(mAdListener != null){
                // The public listener gets only the integer code, not the AdError object.
                mAdListener.onLoadError(adError.getCode());
            }
            isLoadingData = false;
        }

        @Override
        public void onAdLoaded(List<Ad> list) {
            // Exceptions thrown while building or rendering are swallowed, so the reset of
            // isLoadingData below still runs.
            try {
                // Only the first ad is kept; a null or empty list changes nothing and sends no
                // callback, though the flag is still cleared. The caller hears onAdLoaded before
                // rendering, so it fires even if rendering then fails.
                if (list != null && list.size() > 0) {
                    mAd = list.get(0);
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    }

                    // When the view is not yet attached, the children are built here, but
                    // refreshAdData stops at its isShowed check and waits for attach.
                    if (!isInit) {
                        initView();
                    }

                    refreshAdData();

                }
            }catch (Exception ex){

            }

            isLoadingData = false;
        }

        @Override
        public void onAdfilled() {

        }

        @Override
        public void onAdClicked(Ad ad) {
            if(mAdListener != null){
                mAdListener.onAdClicked();
            }


        }

        @Override
        public void onAdClickStart(Ad ad) {
            // mLoadingView is null until initView runs, and mLoadingLayout is created at the same
            // time, so one null check covers both.
            if (mLoadingView != null && isShowed) {
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.startAnimation();
            }
        }

        @Override
        public void onAdClickEnd(Ad ad) {
            // Reverses onAdClickStart: hides the overlay and stops the spinner animation.
            if (mLoadingView != null && isShowed) {
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void installedCallback() {

        }
    };



    /**
     * The only constructor that stores the context and placement id.
     */
    public BannerAdView(Context context, String placeId){
        super(context);
        mContext = context;
        mPlacementId = placeId;
    }
    /**
     * Leaves mContext and mPlacementId null, so load() on an instance made this way reports error
     * code 3.
     */
    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * get place id
     * @return place id
     */
    public String getPlacementId(){
        return mPlacementId;
    }

    /**
     * does nothing; the place id is given in the constructor
     * @param placementId place id
     */
    public void setPlacementId(String placementId){

    }

    /**
     * set ad main category
     * @param category ad main category
     */
    public void setAdCategory(int category){
        mAdCategory = category;
    }

    /**
     * get the ui config
     * @return the ui config
     */
    public BannerConfig getConfig(){
        return mConfig;
    }

    /**
     * set the ui config
     * @param config the ui config
     */
    public void setConfig(BannerConfig config){
        mConfig = config;

    }

    /**
     * set ad callback listener
     * @param listener ad callback listener
     */
    public void setAdListener(BannerAdListener listener){
        mAdListener = listener;
        // Registers the same listener for install events under the current placement id.
        InstallCallbackManager.getInstance().setInstallCallback(mPlacementId, listener);
    }

    /**
     * enable or disable the install callback for this placement
     * @param isInstallCallBack whether the install callback is enabled
     */
    public void setInstallCallBack(boolean isInstallCallBack){
        // Uses the current placement id as the key, so the id must already be set.
        InstallCallbackManager.getInstance().setInstallCallbackEnabled(mPlacementId, isInstallCallBack);
    }

    /**
     * start load ad data
     */
    public void load(){
        // Code 3 means the SDK is not initialized or there is no context, and code 5 means
        // settings forbid loading. Both are reported synchronously, before isLoadingData is set,
        // so a later load() can still run.
        if(!SdkStatus.isInitialized() || mContext == null){
            if(mAdListener != null){
                mAdListener.onLoadError(3);
            }
            return;
        }

        SdkSettings manager = SdkSettings.getInstance(mContext);
        if(!manager.isLoadAllowed()){
            if(mAdListener != null){
                mAdListener.onLoadError(5);
            }
            return;
        }
        if(isLoadingData){
            return;
        }
        // Set before the request starts, so a second load() issued before any callback returns
        // early.
        isLoadingData = true;

        AdInfo adInfo = new AdInfo(mContext, mPlacementId);
        adInfo.setAdListener(adCallbackListener);
        // Type 2 is also the value given to AdShowRecord in refreshAdData.
        adInfo.setAdType(2);
        if(mAdCategory > 0){
            adInfo.setAdCategory(mAdCategory);
        }
        adInfo.load();

    }

    /**
     * resource start recycle.
     */
    public void destroy(){
        // Children are removed and isInit reset, so the next attach or load builds new views.
        // mConfig is kept, and clearing mAd makes a later render hide the banner.
        removeAllViews();
        if(mAdViewManager != null){
            mAdViewManager.destroy();
        }
        mAd = null;
        isInit = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before refreshAdData, which returns early while it is false.
        isShowed = true;
        if(!isInit){
            try {
                // Exceptions from building or rendering are swallowed so attaching never throws
                // into the host layout.
                initView();
            }catch (Exception ex){

            }
        }
        try {
            refreshAdData();
        }catch (Exception e){

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs before isShowed is cleared. After reattach, mAd is null, so the banner is set GONE
        // until load() is called again.
        destroy();
        isShowed = false;
    }

    /**
     * view creative inflate in this method
     * <p>
     * this component contains adicon,close button,adchoice view,download button,
     * ad title, star rating view, ad desc, loading progress view.
     */
    private void initView() {
        isInit = true;
        //ad choice view
        mAdChoice = new RecycleImageView(mContext);
        mAdChoice.setImageResource(ResourceUtils.getResourceId(mContext, "jalsaro_ad_icon_ad", "drawable"));
        // Ad-choice badge in the top-left corner, square, sized by one dimension resource.
        RelativeLayout.LayoutParams adChoiceParams = new LayoutParams(mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_adchoice_size", "dimen")),
                mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_adchoice_size", "dimen")));
        adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mAdChoice, adChoiceParams);

        //close view
        mCloseView = new RecycleImageView(mContext);
        mCloseView.setImageResource(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_close", "drawable"));
        RelativeLayout.LayoutParams closeParams = new LayoutParams(mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_close_size", "dimen")),
                mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_close_size", "dimen")));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mCloseView, closeParams);
        // A close tap only notifies the listener; the banner does not hide or remove itself.
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            }
        });

        //ad icon view
        mAdIcon = new RecycleImageView(mContext);
        RelativeLayout.LayoutParams iconParams = new LayoutParams(mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_width_height", "dimen")),
                mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_width_height", "dimen")));
        iconParams.topMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_top_bottom", "dimen"));
        iconParams.bottomMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_top_bottom", "dimen"));
        iconParams.rightMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_left_right", "dimen"));
        iconParams.leftMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_left_right", "dimen"));
        addView(mAdIcon, iconParams);
        // Placeholder colour shown until the icon image arrives.
        mAdIcon.setBackgroundColor(mContext.getResources().getColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_bg", "color")));

        //download button
        mDownloadBtn = new TextView(mContext);
        mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_download_text_size", "dimen")));
        RelativeLayout.LayoutParams downloadParams = new LayoutParams(mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_download_width", "dimen")),
                mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_download_height", "dimen")));
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadParams.rightMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_left_right", "dimen"));
        downloadParams.leftMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_left_right", "dimen"));
        addView(mDownloadBtn, downloadParams);

        //container will be use nested ad title, rating view, ad desc view
        LinearLayout containerLayout = new LinearLayout(mContext);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_VERTICAL);
        // Text column sits between the icon and the button. Left margin = icon size + 2 × side
        // margin; with a 50 px icon and 8 px margin that is 66 px. The right margin is the button
        // width plus two side margins.
        containerParams.leftMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_width_height", "dimen"))
                + mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_left_right", "dimen")) * 2;
        containerParams.rightMargin = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_download_width", "dimen"))
                + mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_margin_left_right", "dimen")) * 2;
        addView(containerLayout, containerParams);

        //ad title
        mAdTitle = new TextView(mContext);
        mAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_title_size", "dimen")));
        mAdTitle.setSingleLine();
        mAdTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 3 dp gap between title and rating row; the rating row gets the same gap below it.
        titleParams.bottomMargin = ResourceUtils.dpToPx(mContext, 3);
        containerLayout.addView(mAdTitle, titleParams);


        //ad rating view
        mRatingView = new AppRatingView(mContext);
        mRatingView.setStarNum(5, 7);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingParams.bottomMargin = ResourceUtils.dpToPx(mContext, 3);
        containerLayout.addView(mRatingView, ratingParams);

        //ad desc view
        mAdDescView = new TextView(mContext);
        mAdDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_desc_size", "dimen")));
        mAdDescView.setSingleLine();
        mAdDescView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLayout.addView(mAdDescView, descParams);

        //loading layout
        mLoadingLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Overlay is the icon height plus 10 dp, centred vertically, so it covers the content row
        // while a click is in progress.
        loadingLayoutParams.height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_width_height", "dimen")) + ResourceUtils.dpToPx(mContext, 10);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mLoadingLayout, loadingLayoutParams);

        //loading view
        mLoadingView = new LoadingView(mContext);
        // 30 dp square spinner centred in the overlay.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ResourceUtils.dpToPx(mContext, 30), ResourceUtils.dpToPx(mContext, 30));
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingLayout.addView(mLoadingView, loadingParams);

    }

    /**
     * ad data render
     */
    private void refreshAdData() {
        // The checks run in a set order. Nothing is done before the views exist; with no ad the
        // banner is hidden; while detached it returns without changing visibility.
        if (!isInit) {
            return;
        }
        //ad data is empty
        if (mAd == null) {
            setVisibility(GONE);
            return;
        }
        //banner is not show in page
        if (!isShowed) {
            return;
        }
        //set show
        setVisibility(VISIBLE);
        //config is empty.
        if (mConfig == null) {
            // Default config: ad-choice switch 0, close switch 1, and colours and background taken
            // from resources. Colours are stored as resource ids because they are later passed to
            // getColor.
            mConfig = new BannerConfig();
            mConfig.setAdChoiceSwitch(0);
            mConfig.setAppNameColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_title_color", "color"));
            mConfig.setAppDescColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_desc_color", "color"));
            mConfig.setButtonBgColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_button_bg_color", "color"));
            mConfig.setButtonTextColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_button_text_color", "color"));
            mConfig.setCloseButtonSwitch(1);
            mConfig.setMainBackgroundRes(ResourceUtils.getResourceId(mContext, "jalsaro_banner_main_bg_selector", "drawable"));
        }else{
            // A zero colour or background is taken as unset and filled from resources; the two
            // switches are used as given.
            if(mConfig.getAppNameColor() == 0){
                mConfig.setAppNameColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_title_color", "color"));
            }
            if(mConfig.getAppDescColor() == 0){
                mConfig.setAppDescColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_desc_color", "color"));
            }
            if(mConfig.getButtonBgColor() == 0){
                mConfig.setButtonBgColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_button_bg_color", "color"));
            }
            if(mConfig.getButtonTextColor() == 0){
                mConfig.setButtonTextColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_button_text_color", "color"));
            }
            if(mConfig.getMainBackgroundRes() == 0){
                mConfig.setMainBackgroundRes(ResourceUtils.getResourceId(mContext, "jalsaro_banner_main_bg_selector", "drawable"));
            }
        }

        setBackgroundResource(mConfig.getMainBackgroundRes());
        // Views are only ever hidden here, never shown again. Only a rebuild after destroy()
        // creates visible ones.
        if(mConfig.getAdChoiceSwitch() == SdkConstants.SWITCH_OFF){
            LogUtils.debug("banner", "choice switch off");
            mAdChoice.setVisibility(GONE);
        }

        if(mConfig.getCloseButtonSwitch() == SdkConstants.SWITCH_OFF){
            LogUtils.debug("banner", "close switch off");
            mCloseView.setVisibility(GONE);
        }

        // The tag records which URL this render asked for, so an image arriving for an earlier ad
        // can be told apart.
        mAdIcon.setTag(mAd.getIconUrl());
        mAdIcon.setImageDrawable(null);

        //ad icon load
        ImageLoadListener iconCallback = new ImageLoadListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                try {
                    // The bitmap is applied only if the tag still matches. For example, if ad A's
                    // icon arrives after ad B was rendered, it is skipped. The transparent
                    // background below is set either way, and a thrown exception is swallowed.
                    if (((String) mAdIcon.getTag()).equals(url)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            mAdIcon.setImageBitmap(bitmap);
                        } else {
                            mAdIcon.setBackgroundColor(mContext.getResources().getColor(ResourceUtils.getResourceId(mContext, "jalsaro_banner_icon_bg", "color")));
                        }
                    }
                    mAdIcon.setBackgroundColor(mContext.getResources().getColor(ResourceUtils.getResourceId(mContext, "jalsaro_component_transparent", "color")));
                }catch (Exception ex){

                }
            }

            // A failed load leaves the placeholder background colour in place.
            @Override
            public void onFailedLoad(String mediaUrl, String imageUrl) {

            }
        };

        //icon start load
        ImageLoader.getInstance(mContext).loadImage(mAd.getIconUrl(), iconCallback);

        //download button ui config
        int downloadBtnRoundedSize = ResourceUtils.dpToPx(mContext, 12);
        // Rounded fill with 12 dp corners, in the configured background colour, drawn behind the
        // call-to-action text.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mContext.getResources().getColor(mConfig.getButtonBgColor()));
        gradientDrawable.setCornerRadius(downloadBtnRoundedSize);
        mDownloadBtn.setBackgroundDrawable(gradientDrawable);
        mDownloadBtn.setTextColor(mContext.getResources().getColor(mConfig.getButtonTextColor()));
        mDownloadBtn.setText(mAd.getCta());
        mDownloadBtn.setGravity(Gravity.CENTER);

        //title config
        mAdTitle.setTextColor(mContext.getResources().getColor(mConfig.getAppNameColor()));
        mAdTitle.setText(mAd.getTitle());

        //rating view config
        mRatingView.setRating((int) mAd.getRating());

        //desc config
        mAdDescView.setTextColor(mContext.getResources().getColor(mConfig.getAppDescColor()));
        mAdDescView.setText(mAd.getBody());

        //loading layout config
        mLoadingLayout.setVisibility(GONE);
        // A listener, even an empty one, makes the overlay clickable, so while it is visible it
        // takes taps that would reach the views beneath.
        mLoadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(GONE);


        // Created once and reused. Each render registers the current ad and this view, and its
        // events come back through adCallbackListener.
        if (mAdViewManager == null) {
            mAdViewManager = new AdShowRecord(mPlacementId, mContext, 2);
            mAdViewManager.setAdListener(adCallbackListener);
        }
        mAdViewManager.registerView(mAd, this, null);

        // Fires on every full render, so a load followed by an attach, or a reattach, can call it
        // more than once.
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }
}
