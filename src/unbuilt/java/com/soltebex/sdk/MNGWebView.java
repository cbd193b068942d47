/*
 * A BaseWebView that sends user-clicked navigations to a click listener instead of loading them.
 * On each finished page it hooks the view into the viewability singleton: register, report
 * obstructions, start tracking, then report impression readiness. Both listeners may be null.
 * Drawing is skipped while the view has no size.
 */
package com.soltebex.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.sdk.util.Logger2;
import com.soltebex.sdk.viewability.MAdvertiseOMConfigurationListener;
import com.soltebex.sdk.viewability.ViewabilityManager;

public class MNGWebView extends BaseWebView {

    private WebViewListener clickListener;
    private final MAdvertiseOMConfigurationListener omConfigListener;

    public MNGWebView(Context context, WebViewListener clickListener, MAdvertiseOMConfigurationListener omConfigListener) {
        super(context);
        this.clickListener = clickListener;
        this.omConfigListener = omConfigListener;
        setupWebViewClient();
    }

    private void setupWebViewClient() {
        setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // only loads triggered by a user click are forwarded to the listener
                if (MNGWebView.this.wasClicked() && clickListener != null) {
                    clickListener.onClick(url);
                }
                // Returning true cancels the load in this WebView, so clicked URLs go only to the
                // listener, while navigations without a click load in place.
                return MNGWebView.this.wasClicked();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.log("MNGWebViewTAG", "Page Finished");
                // Runs on every finished page load, so registration and tracking are repeated for
                // each one. Obstructions are reported after registration and before tracking
                // starts, and impression readiness only after tracking has begun.
                ViewabilityManager.getInstance().registerAdView(MNGWebView.this);
                if (omConfigListener != null) {
                    omConfigListener.notifyObstructionsOn(MNGWebView.this);
                }
                ViewabilityManager.getInstance().startTracking(MNGWebView.this);
                if (omConfigListener != null) {
                    omConfigListener.notifyImpressionReadyOn(MNGWebView.this);
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing is skipped while either dimension is zero, for example before the first layout
        // pass gives the view a size.
        if (getWidth() > 0 && getHeight() > 0) {
            super.draw(canvas);
        }
    }

    public interface WebViewListener {
        void onClick(String url);
    }
}
