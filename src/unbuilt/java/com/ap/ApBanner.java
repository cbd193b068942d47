/*
 * A banner that is itself the ad view, sized to wrap its content and centered in a RelativeLayout
 * parent. load runs once per instance, picks a sized or a default BannerAdLoader, and passes it a
 * BannerLoadCallback holding this view. The static showAd then shows the response in this view and
 * reports onOpened. destroy tears down the loader and then the view itself, reporting onClosed
 * only when the loader's destroy returns true.
 */
package com.ap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApBanner extends AdView2 {

    BannerAdLoader loader;
    ApEventsListener listener;
    private int width;
    private int height;
    private Context appContext;

    private AtomicBoolean loaded = new AtomicBoolean(false);


    public ApBanner(Context context) {
        super(context);
        init();
    }

    public ApBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ApBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ApBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Each loader receives the application context, not the context the view was inflated
        // with.
        appContext = getContext().getApplicationContext();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        setLayoutParams(lp);
    }

    static void showAd(ApBanner banner, AdResponse ad) {
        banner.loader.show(banner, ad, new BannerShowCallback(banner));
        if (banner.listener != null) {
            banner.listener.onOpened();
        }
    }

    @Override
    public void destroy() {
        // The view's own destroy runs only after a load was started and the loader reported a
        // successful destroy, and loaded is not cleared afterwards.
        if (loaded.get() && loader.destroy()) {
            super.destroy();

            if (listener != null)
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

        // The custom size is used only when width is at least 300 and height at least 50. For
        // example, setSize(320, 50) gives a sized loader, while setSize(300, 40) or no setSize
        // call at all falls back to the default constructor. Note that the sized constructor takes
        // height before width.
        if (width > 299 && height > 49) {
            loader = new BannerAdLoader(appContext, height, width);
        } else {
            loader = new BannerAdLoader(appContext);
        }

        loader.load(new BannerLoadCallback(this));
    }

    public void setEventsListener(ApEventsListener eventsListener) {
        this.listener = eventsListener;
    }

    /**
     * Only stores the values, so the size must be set before load to affect which loader is built.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
