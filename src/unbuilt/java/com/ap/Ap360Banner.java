/*
 * Builds a banner that, once loaded, is attached at the bottom of the host activity's content
 * view. load can succeed only once per instance: it flips the loaded flag and passes a
 * BannerLoadListener holding this banner to a new BannerLoader. The static showAd receives the
 * banner and a loaded AdResponse, places the ad view inside a full-width container, asks the
 * loader to show the ad, then reports onOpened. destroy reports onClosed only when a load was
 * started and the loader's destroy returned true, and every callback first checks whether a
 * listener was set.
 */
package com.ap;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class Ap360Banner {
    Activity activity;

    BannerLoader loader;
    ApEventsListener listener;
    private int placementId;
    AdDisplay adView;


    RelativeLayout container;
    /**
     * Set by the first load and not reset anywhere in this class, so any later load on the same
     * instance fails with "Ad already active".
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);


    public Ap360Banner(Activity activity, int placementId) {
        this.activity = activity;
        this.placementId = placementId;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These wrap-content params are replaced when showAd re-adds the view with adLp.
        adView = new AdView2(activity);
        adView.setLayoutParams(lp);

        container = new RelativeLayout(activity);
    }

    // Attaches the banner at the bottom of the activity's content and shows the loaded ad
    static void showAd(Ap360Banner banner, AdResponse ad) {
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that switches on verb rules such as centering and
        // bottom alignment.
        containerLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        containerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        adLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // Removing first means a repeated showAd does not add a view that already has this
        // container as its parent, which addView would reject with an IllegalStateException.
        banner.container.removeView(banner.adView);
        banner.container.addView(banner.adView, adLp);
        banner.activity.addContentView(banner.container, containerLp);
        banner.loader.show(banner.adView, ad, new BannerShowListener(banner));
        if (banner.listener != null) {
            banner.listener.onOpened();
        }
    }

    public void destroy() {
        // Checking loaded first matters because loader stays null until load runs, so destroy
        // before load neither touches the loader nor reports onClosed.
        if (loaded.get() && loader.destroy() && listener != null) {
            listener.onClosed();
        }
    }

    public void load() {
        if (!loaded.compareAndSet(false, true)) {
            if (listener != null) {
                listener.onFailed("Ad already active");
            }
            return;
        }
        loader = new BannerLoader(activity, placementId);
        loader.load(new BannerLoadListener(this));
    }

    public void setEventsListener(ApEventsListener eventsListener) {
        this.listener = eventsListener;
    }
}
