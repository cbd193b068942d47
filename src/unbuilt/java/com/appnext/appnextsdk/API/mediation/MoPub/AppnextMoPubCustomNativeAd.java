/*
 * Exposes one loaded Appnext ad to MoPub as a static native ad, copying its title, description,
 * rating and image URLs at construction. MoPub then calls prepare and clear to attach and detach
 * views, and handleClick on taps. The impression tracker calls recordImpression when it counts the
 * view as seen. Both handleClick and recordImpression finish any earlier AppnextMoPubAPI and
 * create a fresh one to report the event. destroy releases the tracker and any live API object.
 */
package com.appnext.appnextsdk.API.mediation.MoPub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import com.appnext.appnextsdk.API.AppnextAd;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.StaticNativeAd;

import java.text.NumberFormat;
import java.util.Locale;

class AppnextMoPubCustomNativeAd extends StaticNativeAd {
    /**
     * Holds the API object from the latest click or impression report; it is null before the first
     * one and after destroy.
     */
    private AppnextMoPubAPI api;
    private final ImpressionTracker mImpressionTracker;
    private final NativeClickHandler mNativeClickHandler;
    private final AppnextAd ad;
    private final String placementID;
    private final boolean trackImpression;

    @SuppressLint("LongLogTag")
    AppnextMoPubCustomNativeAd(final ImpressionTracker mImpressionTracker,
                               NativeClickHandler mNativeClickHandler,
                               AppnextAd ad,
                               String placementID,
                               final boolean trackImpression) {
        this.mImpressionTracker = mImpressionTracker;
        this.mNativeClickHandler = mNativeClickHandler;
        this.ad = ad;
        this.placementID = placementID;
        this.trackImpression = trackImpression;

        setTitle(ad.getAdTitle());
        setText(ad.getAdDescription());
        try {
            // The rating is parsed with a dot decimal separator. A null or non-numeric rating leaves the
            // star rating unset.
            setStarRating(NumberFormat.getInstance(Locale.US).parse(ad.getStoreRating()).doubleValue());
        } catch (Exception ignored) {
            Log.e("AppnextMoPubCustomNativeAd", "Store Rating not number");
        }
        // getImageURL feeds the icon and getWideImageURL the main image; either may be null.
        setIconImageUrl(ad.getImageURL());
        setMainImageUrl(ad.getWideImageURL());
        setCallToAction("Install");
        setPrivacyInformationIconClickThroughUrl("https://www.appnext.com/policy.html");
    }

    @Override
    public void prepare(View view) {
        // With tracking on, the tracker decides when recordImpression runs. Otherwise the
        // impression is reported at once, and the guard keeps a repeated prepare from reporting it
        // twice.
        if (trackImpression) {
            mImpressionTracker.addView(view, this);
        } else if (!isImpressionRecorded()) {
            setImpressionRecorded();
            notifyAdImpressed();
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
        if (api != null) {
            api.finish();
            api = null;
        }
        notifyAdClicked();

        // The click is reported with the hosting Activity when one is reachable, and with the
        // view's own context otherwise.
        Activity activity = getActivity(view);

        Context context;
        if (activity == null) {
            context = view.getContext();
        } else {
            context = activity;
        }

        api = new AppnextMoPubAPI(context, placementID);
        api.adClicked(ad);
    }

    @Override
    public void recordImpression(View view) {
        if (trackImpression) {
            if (api != null) {
                api.finish();
                api = null;
            }

            // Each impression report replaces the previous API object, and the ad is marked as
            // recorded before listeners are notified.
            api = new AppnextMoPubAPI(view.getContext(), placementID);
            api.adImpression(ad);

            setImpressionRecorded();
            notifyAdImpressed();
        }
    }

    private Activity getActivity(View view) {
        Context context = view.getContext();
        // Walks the wrapper chain from the view's context. For example, a ContextThemeWrapper
        // around an Activity yields that Activity. Returns null when the chain ends without
        // reaching one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
