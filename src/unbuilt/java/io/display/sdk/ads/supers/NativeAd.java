/*
 * Holds a native ad whose assets and text are read by the host app through public getters, not
 * drawn by the SDK. When the Controller has native caching on for the placement, preload downloads
 * the icons, the creative image and the video. A shared PreloadCounter then broadcasts success
 * once all of them have reported. Without caching, success is broadcast at once. sendClick and
 * sendImpression fire the data's beacons, and a click also opens DioActivity with a redirect
 * command.
 */
package io.display.sdk.ads.supers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.display.sdk.Controller;
import io.display.sdk.DioActivity;
import io.display.sdk.DioSdkException;
import io.display.sdk.ads.Ad;
import io.display.sdk.ads.components.Banner;
import io.display.sdk.ads.tools.FileLoader;

import org.json.JSONObject;

public class NativeAd extends Ad {
    private Banner icon100Banner;
    private Banner icon200Banner;
    private Banner creativeBanner;
    private FileLoader videoLoader;

    private int totalCount;
    private int loadedCount;
    private boolean allLoaded;

    /**
     * Each asset's loader is created only when its URL key is non-empty. A null field means the
     * asset is absent, and later methods skip it.
     */
    public NativeAd(String placementId, JSONObject data, JSONObject offering) {
        super(placementId, data, offering);

        if (!data.optString("icon100").isEmpty()) {
            icon100Banner = new Banner();
        }

        if (!data.optString("icon200").isEmpty()) {
            icon200Banner = new Banner();
        }

        if (!data.optString("creativeUrl").isEmpty()) {
            creativeBanner = new Banner();
        }

        if (!data.optString("videoUrl").isEmpty()) {
            videoLoader = new FileLoader();
        }
    }


    private String getVideoUrl() {
        String url = data.optString("videoUrl");

        return (!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) ? "http:" + url : url;
    }

    /**
     * When "clickUrl" is empty, neither the beacon nor the redirect happens.
     */
    private void sendClickBeacon(Context context) {
        String clkUrl = data.optString("clickUrl");
        if (!clkUrl.isEmpty()) {
            callBeacon(clkUrl);
            startRedirectActivity(context, clkUrl);
        }
    }

    private void startRedirectActivity(Context context, String clkUrl) {
        try {
            Intent i = new Intent(context, DioActivity.class);
            i.putExtra("clk", clkUrl);
            i.putExtra("cmd", "redirect");

            // App offerings also pass their id and campaign to the redirect activity.
            if (offering.optString("type").equals("app")) {
                i.putExtra("appId", offering.optString("id"));
                i.putExtra("cpnId", offering.optString("cpn"));
            }

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context does not.
            if (!(context instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fireImpressionBeacon() {
        String impUrl = data.optString("impressionBeacon");
        if (!impUrl.isEmpty()) {
            callBeacon(impUrl);
        }
    }

    /**
     * One PreloadCounter is shared by all loaders, so their callbacks add to the same counts. URLs
     * are set here, which is why preload calls this first. The video loader's two callbacks are
     * mapped onto the counter's banner callbacks.
     */
    private void setupPreloadListeners() {
        PreloadCounter counter = new PreloadCounter();

        if (icon100Banner != null) {
            icon100Banner.setUrl(getIconUrl(100));
            icon100Banner.setOnPreloadListener(counter);
            icon100Banner.setOnPreloadErrorListener(counter);
        }

        if (icon200Banner != null) {
            icon200Banner.setUrl(getIconUrl(200));
            icon200Banner.setOnPreloadListener(counter);
            icon200Banner.setOnPreloadErrorListener(counter);
        }

        if (creativeBanner != null) {
            creativeBanner.setUrl(getCreativeUrl());
            creativeBanner.setOnPreloadListener(counter);
            creativeBanner.setOnPreloadErrorListener(counter);
        }

        if (videoLoader != null) {
            videoLoader.setUrl(getVideoUrl());
            videoLoader.setListener(new FileLoader.OnLoadedListener() {
                @Override
                public void onLoadError() {
                    counter.onPreloadError();
                }

                @Override
                public void onLoaded() {
                    counter.onPreload();
                }
            });
        }
    }

    public String getAppName() {
        return data.optString("appName");
    }

    public String getCallToAction() {
        return data.optString("callToAction");
    }

    /**
     * Applies the same "http:" prefix rule as getVideoUrl.
     */
    public String getCreativeUrl() {
        String url = data.optString("creativeUrl");
        return (!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) ? "http:" + url : url;
    }

    public String getDescription() {
        return data.optString("shortDescription");
    }

    /**
     * The size picks the data key, so 100 reads "icon100" and 200 reads "icon200".
     */
    public String getIconUrl(int size) {
        String key = "icon" + size;
        String url = data.optString(key);

        return (!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) ? "http:" + url : url;
    }

    public double getRating() {
        return data.optDouble("rating", 0);
    }

    @Override
    public void preload() throws DioSdkException {
        setupPreloadListeners();

        // The counts are reset on each call, and totalCount goes up once per loader started.
        if (Controller.getInstance().isNativeAdCachingSet(placementId)) {
            allLoaded = false;
            loadedCount = 0;
            totalCount = 0;

            if (icon100Banner != null) {
                icon100Banner.preload();
                totalCount++;
            }

            if (icon200Banner != null) {
                icon200Banner.preload();
                totalCount++;
            }

            if (creativeBanner != null) {
                creativeBanner.preload();
                totalCount++;
            }

            if (videoLoader != null) {
                videoLoader.exec();
                totalCount++;
            }

            // With no assets present, totalCount stays 0 and no callback ever fires, so success is
            // broadcast here directly.
            if (totalCount == 0) {
                allLoaded = true;
                broadcastPreloadSuccess();
            }
        } else {
            broadcastPreloadSuccess();
        }
    }

    @Override
    public void render(Context context) throws DioSdkException {
    }

    public void sendClick(Context context) {
        sendClickBeacon(context);
    }

    public void sendImpression() {
        fireImpressionBeacon();
    }

    /**
     * A failed load counts the same as a successful one. For example, with totalCount 3, two loads
     * and one error bring loadedCount to 3, and success is broadcast.
     */
    private class PreloadCounter implements Banner.OnPreloadErrorListener, Banner.OnPreloadListener {
        private void onOneLoaded() {
            loadedCount++;
            if (loadedCount == totalCount) {
                allLoaded = true;
                broadcastPreloadSuccess();
            }
        }

        @Override
        public void onPreload() {
            onOneLoaded();
        }

        @Override
        public void onPreloadError() {
            onOneLoaded();
        }
    }
}
