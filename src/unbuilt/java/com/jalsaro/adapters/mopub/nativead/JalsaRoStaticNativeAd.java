/*
 * Wraps one NativeAds request as a MoPub StaticNativeAd. loadAd starts the request with this
 * object as listener. onAdLoaded copies the returned ad's images, rating, call-to-action, title
 * and body into the MoPub fields and reports success. prepare then registers the rendered view's
 * leaf views as clickable against the stored ad and hands the view to MoPub's ImpressionTracker,
 * which later calls recordImpression. Clicks come back from the SDK through onAdClicked, and
 * destroy releases the SDK handle.
 */
package com.jalsaro.adapters.mopub.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaro.core.api.Ad;
import com.jalsaro.core.api.AdError;
import com.jalsaro.core.api.AdListener;
import com.jalsaro.nativeads.api.NativeAds;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import java.util.ArrayList;
import java.util.List;

public class JalsaRoStaticNativeAd extends StaticNativeAd implements AdListener {


    Context context;
    CustomEventNativeListener customEventNativeListener;
    NativeAds nativeHandle;
    ImpressionTracker mImpressionTracker;
    NativeClickHandler mNativeClickHandler;
    /**
     * Holds the ad stored by onAdLoaded. It stays null until then, so a prepare call before a load
     * passes null to registerView.
     */
    Ad campaign;
    public JalsaRoStaticNativeAd(String unitId,String fanUnitId, Context context,
            final ImpressionTracker impressionTracker,
            final NativeClickHandler nativeClickHandler,
            final CustomEventNativeListener customEventNativeListener){
        this.customEventNativeListener = customEventNativeListener;
        mImpressionTracker = impressionTracker;
        mNativeClickHandler = nativeClickHandler;
        this.context = context;
        nativeHandle = new NativeAds(this.context, unitId, 1);
    }


    @Override
    public void recordImpression(View view) {
        super.recordImpression(view);
        // Sends the impression upstream through notifyAdImpressed after the base class has handled
        // it.
        notifyAdImpressed();
    }


    /**
     * 注册view
     * @param view
     * */
    @Override
    public void prepare(View view) {
        // Every leaf view under the ad view becomes clickable, not only particular assets.
        // Registration and impression tracking are skipped when the walk yields no views.
        List<View> mClickableViews = traversalView(view);
        if(mClickableViews != null && mClickableViews.size() != 0){
            nativeHandle.registerView(campaign,
                    view, mClickableViews);
            // The impression is reported by the ImpressionTracker once the view is visible.
            mImpressionTracker.addView(view, this);
        }
    }

    /**
     * 移除 view
     * */
    @Override
    public void clear(View view) {
        // Only the impression tracker is detached; the SDK registration made in prepare is left as
        // it is.
        mImpressionTracker.removeView(view);
    }

    @Override
    public void destroy() {
        super.destroy();
        nativeHandle.release();
    }

    public void loadAd() {
        if(nativeHandle != null){
            // The listener is attached before loadAd so that callbacks for this request reach this
            // object.
            nativeHandle.setListener(this);
            nativeHandle.loadAd();
        }else{
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void handleClick(View view) {
    }





    /**
     * Collects leaf views recursively. A ViewGroup contributes its non-group children plus the
     * leaves of its child groups, and groups themselves are never added. A plain View yields
     * itself, and null yields an empty list. For example, a FrameLayout holding an ImageView and a
     * LinearLayout with two TextViews gives those three views. A Throwable during the walk returns
     * whatever was gathered so far.
     */
    private List<View> traversalView(View view){
        List<View> mClickableViews = new ArrayList<View>();
        if(view == null){
            return mClickableViews;
        }
        try {
            if(view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) view;
                for(int i = 0; i < viewGroup.getChildCount(); i++){
                    if(viewGroup.getChildAt(i) instanceof ViewGroup){
                        mClickableViews.addAll(traversalView(viewGroup.getChildAt(i)));
                    }else{
                        mClickableViews.add(viewGroup.getChildAt(i));
                    }
                }
            }else if(view instanceof View){
                mClickableViews.add(view);
            }
        } catch (Throwable throwable) {
        }
        return mClickableViews;
    }



    @Override
    public void onLoadError(AdError error) {
        // Every SDK error maps to UNSPECIFIED.
        customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
    }

    @Override
    public void onAdfilled() {

    }

    @Override
    public void onAdLoaded(List<Ad> ads) {
        List<String> imageUrlList = new ArrayList<String>();
        // With several ads, each pass overwrites the same fields, so the last ad's content and
        // campaign are the ones used.
        if(ads != null && ads.size() > 0){
            for (Ad ad:ads){
                setMainImageUrl(ad.getImageUrl());
                imageUrlList.add(ad.getImageUrl());
                setIconImageUrl(ad.getIconUrl());
                imageUrlList.add(ad.getIconUrl());
                setStarRating(ad.getRating());
                setCallToAction(ad.getCta());
                setTitle(ad.getTitle());
                setText(ad.getBody());
                campaign = ad;
            }
            customEventNativeListener.onNativeAdLoaded(this);
        }else{
            // A null or empty list is reported as EMPTY_AD_RESPONSE rather than as a load error.
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        notifyAdClicked();
    }

    @Override
    public void onAdClickEnd(Ad ad) {

    }

    @Override
    public void onAdClickStart(Ad ad) {

    }

    @Override
    public void installedCallback() {

    }

}
