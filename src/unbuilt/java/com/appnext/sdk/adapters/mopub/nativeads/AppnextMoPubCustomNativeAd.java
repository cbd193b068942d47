/*
 * Wraps a loaded ad as a MoPub static native ad. The constructor copies the title, description,
 * rating, icon and main image, builds a privacy link from the ad's zone ID, and sets the
 * call-to-action text. prepare and clear attach views to the shared impression tracker and click
 * handler. recordImpression reports the impression through a new API instance, and handleClick
 * reports the click through another. At most one API instance is held at a time: each new action
 * finishes the previous one, and destroy finishes the last.
 */
package com.appnext.sdk.adapters.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.appnext.appnextsdk.API.AppnextAd;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.StaticNativeAd;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Implementation of a MoPub static native ad.
 */
class AppnextMoPubCustomNativeAd extends StaticNativeAd {

    private final ImpressionTracker mImpressionTracker;
    private final NativeClickHandler mNativeClickHandler;
    /**
     * When false, prepare counts the impression right away instead of leaving it to the tracker.
     */
    private final boolean trackImpression;

    private final AppnextAd ad;
    /**
     * API instance for the latest click or impression; it is finished before being replaced and on
     * destroy.
     */
    private AppnextMoPubAPI api;
    private final String placementID;

    
    AppnextMoPubCustomNativeAd(ImpressionTracker impressionTracker,
        		NativeClickHandler nativeClickHandler, AppnextAd ad, String placementID, boolean trackImpression) {

        mImpressionTracker = impressionTracker;
        mNativeClickHandler = nativeClickHandler;
        this.ad = ad;
        this.placementID = placementID;
        this.trackImpression = trackImpression;

        setTitle(ad.getAdTitle());
        setText(ad.getAdDescription());
        try {
            // Rating text is parsed with a dot decimal separator; unparseable or null text leaves
            // the rating unset.
            setStarRating(NumberFormat.getInstance(Locale.US).parse(ad.getStoreRating()).doubleValue());
        }
        catch(Throwable t) {
            // do nothing
        }
        setIconImageUrl(ad.getImageURL());
        setMainImageUrl(ad.getWideImageURL());
        
        AppnextMoPubAd appnextMoPubAd = new AppnextMoPubAd(ad);
        // A random digit from 0 to 9 is placed on each side of the zone ID in the privacy link's
        // query.
        setPrivacyInformationIconClickThroughUrl("https://www.adnetwork.example/privacy_policy/index.html?z="+new Random().nextInt(10)+appnextMoPubAd.getZoneID()+new Random().nextInt(10));
        
        // Falls back to a default label when the button text is null or empty.
        setCallToAction((ad.getButtonText()!=null && ad.getButtonText().length()>0) ? ad.getButtonText() : "Install");

    }
    
    @Override
    public void prepare(View view) {
        if (trackImpression) {
            mImpressionTracker.addView(view, this);
        }
        else {
            // The guard stops repeated prepare calls from notifying more than once.
            if(!isImpressionRecorded()) {
                setImpressionRecorded();
                notifyAdImpressed();
            }
        }

        mNativeClickHandler.setOnClickListener(view, this);
    }

    @Override
    public void clear(View view) {
        if (trackImpression) {
            mImpressionTracker.removeView(view);
        }

        mNativeClickHandler.clearOnClickListener(view);
    }

    @Override
    public void destroy() {
        mImpressionTracker.destroy();
        if (api != null) {
            api.finish();
            api = null;
        }
    }

    
    @Override
    public void handleClick(View view) {
        if(api != null) {
        	api.finish();
        	api = null;
        }
        // MoPub is told of the click before the API handles it.
        notifyAdClicked();
        
        // An Activity context is preferred for handling the click; the view's own context is used
        // when none is found.
        Activity activity = getActivity(view);
        Context context = activity == null ? view.getContext() : activity;
        
        api = new AppnextMoPubAPI(context, placementID);
        api.adClicked(ad);
    }

    @Override
    public void recordImpression(View view) {
        // Without tracking, the impression was already reported in prepare, so this does nothing.
        if (trackImpression) {
            if(api != null) {
            	api.finish();
            	api = null;
            }
            api = new AppnextMoPubAPI(view.getContext(), placementID);
            api.adImpression(ad);
            
            setImpressionRecorded();
            notifyAdImpressed();
        }
    }
    
    private Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps nested ContextWrappers until an Activity is found, and returns null if the chain
        // ends first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

}
