/*
 * A MoPubView that adds three callbacks for listeners implementing CustomBannerAdListener: request
 * started, banner loaded, and empty HTML response. Any other listener gets only the base
 * behaviour. The view reads the last ad response from its controller, which it casts to
 * CustomAdViewController, and it can force children to full width and wrapped height. A change to
 * the refresh interval is passed to the controller, which then reschedules its timer straight
 * away.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.util.Views;
import com.mopub.network.AdResponse;

public class CustomMoPubView extends MoPubView {

    /**
     * Interface definition for a callback to be invoked when an ad is loaded and when ad response
     * was empty
     */
    public interface CustomBannerAdListener extends BannerAdListener {
        /**
         * Called when an ad is loaded
         *
         * @param customMoPubView - custom mopub view after banner are loaded
         */
        public void onBannerLoad(CustomMoPubView customMoPubView);

        /**
         * Called when an ad response was empty
         *
         * @param customMoPubView - custom mopub view whose ad response was empty
         */
        public void onHtmlBannerEmpty(CustomMoPubView customMoPubView);

        /**
         * Invoked through CustomMoPubView.onRequestStarted after the controller starts a
         * non-JavaScript load.
         */
        void onRequestStarted();
    }

    /**
     * Set only by the two-argument constructor; the other constructors leave it false.
     */
    private boolean isFullSize;

    public CustomMoPubView(final Context context) {
        super(context);
    }

    public CustomMoPubView(final Context context, final boolean isFullSize) {
        super(context);

        this.isFullSize = isFullSize;
    }

    public CustomMoPubView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onRequestStarted() {
        BannerAdListener listener = getBannerAdListener();
        if (listener instanceof CustomBannerAdListener) {
            ((CustomBannerAdListener) listener).onRequestStarted();
        }
    }

    /**
     * Called by CustomAdViewController before the base success handling, so the listener receives
     * this view ahead of the standard loaded callback.
     */
    protected void adPreLoaded() {
        BannerAdListener listener = getBannerAdListener();
        if (listener instanceof CustomBannerAdListener) {
            ((CustomBannerAdListener) listener).onBannerLoad(this);
        }
    }

    @Override
    public boolean loadFailUrl(final MoPubErrorCode errorCode) {
        final BannerAdListener listener = getBannerAdListener();
        if (listener instanceof CustomBannerAdListener) {
            // An empty HTML banner means an UNSPECIFIED failure whose stored response has ad type
            // "html" in any letter case. The base failure handling still runs afterwards in every
            // case.
            if (errorCode == MoPubErrorCode.UNSPECIFIED) {
                final AdResponse response = getAdResponse();
                if (response != null && "html".equalsIgnoreCase(response.getAdType())) {
                    ((CustomBannerAdListener) listener).onHtmlBannerEmpty(this);
                }
            }
        }

        return super.loadFailUrl(errorCode);
    }

    public AdResponse getAdResponse() {
        // Returns null while the view has no controller.
        if (mAdViewController == null) {
            return null;
        }
        return ((CustomAdViewController) mAdViewController).getAdResponse();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Full-size mode overwrites the layout params the caller passed in, so the child fills the
        // width and sizes its own height.
        if (isFullSize) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // A child still attached to another parent is detached first, because Android's
        // ViewGroup.addView rejects a view that already has a parent.
        if (child.getParent() != null) {
            Views.removeFromParent(child);
        }

        super.addView(child, params);
    }

    public Integer getRefreshTimeMillis() {
        return mAdViewController.getRefreshTimeMillis();
    }

    public void setRefreshTimeMillis(final Integer refreshTimeMillis) {
        mAdViewController.setRefreshTimeMillis(refreshTimeMillis);
        // Rescheduling right after the update makes the new interval take effect without waiting
        // for the next load.
        mAdViewController.scheduleRefreshTimerIfEnabled();
    }
}
