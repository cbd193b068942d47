/*
 * Exposes MRAID commands to the ad's JavaScript as a WebView JavaScript interface and forwards
 * each call to an MraidAd implementation. Query methods return MraidAd's strings directly on the
 * calling thread. Actions such as close, fallback, unload, open, playVideo and
 * setOrientationProperties are posted to the supplied Handler, so they run later on that handler's
 * thread. close and fallback set the container state to "hidden" before acting. supports maps
 * MRAID feature names to platform checks in MraidHelper.
 */
package io.display.sdk.ads.components;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 执行MRAID命令
 */
public class MraidAdController {
    /**
     * The ad this controller drives; every bridge method except resize, isViewable and getVersion
     * delegates to it.
     */
    private MraidAd mraidAd;
    private Handler  handler;

    public MraidAdController(Handler handler, MraidAd mraidAd) {
        this.mraidAd = mraidAd;
        this.handler = handler;
    }

    @JavascriptInterface
    public Boolean resize() {
        // resizing is not implemented; always reports success
        return true;
    }

    @JavascriptInterface
    public String getPlacementType() { return mraidAd.getPlacementType(); }

    @JavascriptInterface
    public void setOrientationProperties(final String properties) {
        // The raw properties string is passed through unchanged, and MraidAd is left to interpret
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mraidAd.setOrientationProperties(properties);
            }
        });
    }

    @JavascriptInterface
    public String getOrientationProperties() {
        return mraidAd.getOrientationProperties();
    }

    @JavascriptInterface
    public String getState() {
        return mraidAd.getContainerState();
    }

    @JavascriptInterface
    public String getVersion() {
        // A fixed version string, reported without consulting MraidAd.
        return "3.0";
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The state is set before closeAd, so any state query made during or after closing
                // sees "hidden".
                mraidAd.setContainerState("hidden");
                mraidAd.closeAd();
            }
        });
    }

    @JavascriptInterface
    public void fallback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mraidAd.setContainerState("hidden");
                mraidAd.fallback();
            }
        });
    }

    @JavascriptInterface
    public void unload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike close, unload leaves the container state untouched.
                mraidAd.closeAd();
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uri.parse does no validation, so a malformed url still reaches MraidAd as a Uri.
                mraidAd.playVideo(Uri.parse(url));
            }
        });
    }

    @JavascriptInterface
    public void open(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mraidAd.openUri(Uri.parse(url));
            }
        });
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return mraidAd.getDefaultPosition();
    }

    @JavascriptInterface
    public String getMaxSize() {
        return mraidAd.getMaxSize();
    }

    @JavascriptInterface
    public String getCurrentPosition() {
        return mraidAd.getCurrentPosition();
    }

    @JavascriptInterface
    public String getScreenSize() {
        return mraidAd.getScreenSize();
    }

    @JavascriptInterface
    public String getExpandProperties() {
        return mraidAd.getExpandProperties();
    }

    @JavascriptInterface
    public Boolean isViewable() {
        // viewability is not tracked; always reports viewable
        return true;
    }

    /**
     * 查询是否支持该功能
     */
    @JavascriptInterface
    public boolean supports(String feature) {
        // Defaults to false, so an unknown feature name, a null context and the vpaid case all
        // report the feature as unsupported.
        boolean result = false;
        Context context = mraidAd.getContext();
        if (context != null) {
            // A switch on a String throws NullPointerException if feature is null.
            switch (feature) {
                case "tel":
                case "sms":
                    // Both tel and sms depend only on whether the device has telephony hardware.
                    result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
                    break;

                case "storePicture":
                    result = MraidHelper.isStorePictureSupported(context);
                    break;

                case "vpaid":
                    result = false;
                    break;

                case "inlineVideo":
                    // The inline video check needs an Activity to read its window; any other
                    // Context leaves the result false.
                    if (context instanceof Activity) {
                        result = MraidHelper.isInlineVideoAvailable((Activity) context, mraidAd.getCurrentWebView());
                    }
                    break;

                case "calendar":
                    result = MraidHelper.isCalendarAvailable(context);
                    break;

                case "location":
                    result = MraidHelper.isGPSLocationAccessAvailable(context);
                    break;
            }
        }
        return result;
    }

    @JavascriptInterface
    public String getCurrentAppOrientation() { return mraidAd.getCurrentAppOrientation(); }

    /**
     * The callback contract the ad container implements; this controller never calls
     * createMraidEnvObject.
     */
    public interface MraidAd {
        void setOrientationProperties(String properties);

        String getContainerState();

        String getOrientationProperties();

        void setContainerState(String state);

        void closeAd();

        void fallback();

        String getPlacementType();

        void playVideo(Uri uri);

        void openUri(Uri uri);

        String getMaxSize();

        String getDefaultPosition();

        String getCurrentPosition();

        String getCurrentAppOrientation();

        String getScreenSize();

        String getExpandProperties();

        WebView getCurrentWebView();

        Context getContext();

        void createMraidEnvObject();
    }
}
