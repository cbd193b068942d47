/*
 * Shows a full-screen interactive ad in the SDK's activity, built from the ad's JSON. The
 * constructor reads the carousel images, an optional video and the orientation from the data.
 * preload starts every image, icon and video download and reports each result through the base
 * class's load cursor or error broadcast. render then needs the ad to be loaded: it builds a
 * Container, picks a template view, hands it the local creative URIs and app details, and sets up
 * the video player. Finishing the activity is how every failed step stops the show.
 */
package io.display.sdk.ads.supers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;

import io.display.sdk.Controller;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.DioSdkException;
import io.display.sdk.ads.Ad;
import io.display.sdk.ads.components.Banner;
import io.display.sdk.ads.components.Container;
import io.display.sdk.ads.components.VideoPlayer;
import io.display.sdk.ads.components.templates.InteractiveView;
import io.display.sdk.ads.components.templates.InteractiveViewCarousel;
import io.display.sdk.ads.components.templates.InteractiveViewVideo;
import io.display.sdk.ads.tools.FileLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveAd extends Ad implements InterstitialAdInterface {

    protected Container container;
    protected InteractiveView interactiveView;
    protected VideoPlayer videoPlayer;

    /**
     * Carousel images in the order they appear in the data; setupInteractiveView passes their URIs
     * on in this same order.
     */
    protected ArrayList<Banner> creatives;

    // app icons
    protected Banner icon100;
    protected Banner icon200;

    // video
    protected FileLoader videoLoader;
    /**
     * True only when the data's creatives object has a "video" entry; it makes the video count as
     * one more loadable and turns on video setup in render.
     */
    private boolean hasVideo;
    /**
     * Read from the first video entry and defaulting to 0, which makes setupVideoPlayer's skip
     * check always fail.
     */
    private double videoDuration;

    /**
     * Stays null when there is no carousel, since only a carousel image sets it.
     */
    private String orientation;

    /**
     * Only the first element of the "video" array is used. The creative URLs are stored here, but
     * nothing is fetched until preload runs.
     */
    public InteractiveAd(String placement, JSONObject data, JSONObject offering) {
        super(placement, data, offering);

        this.creatives = new ArrayList<>();
        int n;
        JSONObject creativeObject, videoObject;

        if (data.has("creatives")) {
            JSONObject creatives = data.optJSONObject("creatives");

            if (creatives.has("video")) {
                this.hasVideo = true;
                videoObject = creatives.optJSONArray("video").optJSONObject(0);
                videoLoader = new FileLoader(videoObject.optString("creativeUrl"));
                this.videoDuration = videoObject.optDouble("duration", 0);
            }

            if (creatives.has("carousel")) {
                JSONArray carousel = creatives.optJSONArray("carousel");

                Banner creative;
                for (n = 0; n < carousel.length(); n++) {
                    creativeObject = carousel.optJSONObject(n);
                    creative = new Banner();

                    creative.setUrl(creativeObject.optString("creativeUrl"));

                    // Only the first carousel image decides the orientation. For example, 1200x628
                    // gives "landscape", while 628x1200 or an equal 500x500 gives "portrait".
                    if (this.orientation == null) {
                        this.orientation = (creativeObject.optInt("width") > creativeObject.optInt("height")) ?
                                "landscape" : "portrait";
                    }

                    this.creatives.add(creative);
                }
            }
        }

        // Both icon Banners always exist, even when the data has no icon URL for them; preload
        // gives them a URL only when the key is present.
        this.icon100 = new Banner();
        this.icon200 = new Banner();

    }

    /**
     * Must equal the number of loaders preload starts, which are the same four groups. For
     * example, 3 carousel images plus icon100 plus a video gives 5.
     */
    private int countLoadables() {
        int count = this.creatives.size();
        count = (this.data.has("icon100")) ? count + 1 : count;
        count = (this.data.has("icon200")) ? count + 1 : count;
        count = (this.hasVideo) ? count + 1 : count;

        return count;
    }

    private void logVideoError(int code, int line, String url) {
        Controller controller = Controller.getInstance();
        String errorMessage = "video error no." + Integer.toString(code) + "-" + Integer.toString(line) + " when loading url " + url;
        JSONObject details = new JSONObject();
        try {
            details.put("placement", this.placementId);
            details.put("demand", "house");
            details.put("interstitial", true);
            if (url.startsWith("/")) {
                File video = new File(url);
                details.put("readable", video.canRead());
                details.put("size", video.length());
                details.put("ctime", video.lastModified());
            }
        } catch (JSONException e) {
        }
        controller.logError(errorMessage, "", details);
    }

    /**
     * Any image whose URI is null, or whose scheme still contains "http" (which covers https),
     * means it was not downloaded yet. The method then finishes the activity and returns before
     * the view gets any creatives. render checks isFinishing afterwards for this reason.
     */
    private void setupInteractiveView() {
        ArrayList<Uri> loadedCreatives = new ArrayList<>(this.creatives.size());
        for (Banner creative : this.creatives) {
            Uri creativeUri = creative.getImageUri();

            if (creativeUri == null) {
                // creative image missing
                activity.finish();
                return;
            }

            // check that creatives have been loaded
            String scheme = creativeUri.getScheme();
            if (scheme != null && scheme.contains("http")) {
                Log.d("io.display.sdk.ads", "Interactive Ad is not yet ready in placement " + this.placementId);
                activity.finish();
                return;
            }

            loadedCreatives.add(creativeUri);
        }

        interactiveView.setCreatives(loadedCreatives);

        // The 200 icon is preferred when the data lists one, and the 100 icon is used otherwise.
        if (data.has("icon200")) {
            interactiveView.setAppIconUri(this.icon200.getImageUri());
        } else {
            interactiveView.setAppIconUri(this.icon100.getImageUri());
        }

        interactiveView.setAppName(data.optString("appName"));
        interactiveView.setAppRating((float) data.optDouble("rating"));

        interactiveView.setCtaButtonText(data.optString("callToAction"));

        if (this.hasVideo) {
            interactiveView.setVideoUri(this.videoLoader.getUri());
        }
    }

    /**
     * The player comes from the template view, so this must run after initAdComponents. It does
     * nothing when the template offers no player.
     */
    private void setupVideoPlayer() {
        this.videoPlayer = interactiveView.getVideoPlayer();
        if (this.videoPlayer != null) {
            int skippableIn = data.optInt("skippableIn", 0);
            // The skip option is set only when the skip point falls inside the video. For example,
            // skippableIn 5 with a 30-second duration can be skipped after 5, but skippableIn 30
            // with a duration of 30 cannot be skipped.
            if (skippableIn > 0 && skippableIn < this.videoDuration) {
                this.videoPlayer.setFeature("skippable", true);
                this.videoPlayer.setOption("skipAfter", skippableIn);
            }
            this.videoPlayer.setFeature("showTimer", true);
            this.videoPlayer.setFeature("soundControl", true);
            this.videoPlayer.setFeature("continuous", true);
            // Playback starts muted; the soundControl feature lets the user turn sound on.
            this.videoPlayer.setSound(false);

            this.videoPlayer.addOnErrorListener(new VideoPlayer.OnErrorListener() {
                @Override
                public void onError(int code, int line, String url) {
                    interactiveView.stopVideo();

                    logVideoError(code, line, url);
                }
            });

            this.videoPlayer.addOnSkipListener(new VideoPlayer.OnSkipListener() {
                @Override
                public void onSkip() {
                    callSkipBeacon();
                }
            });
        }
    }

    /**
     * Nothing is sent when the data has no "skipBeacon", because optString then returns an empty
     * string.
     */
    private void callSkipBeacon() {
        Log.d("io.display.sdk.ads", "Calling skip beacon for ad in placement " + this.placementId);
        String skipBeaconUrl;
        skipBeaconUrl = data.optString("skipBeacon");
        if (!skipBeaconUrl.isEmpty()) {
            this.callBeacon(skipBeaconUrl);
        }
    }

    @Override
    protected void callImpBeacon() {
        Log.d("io.display.sdk.ads", "Calling impression beacon for ad in placement " + this.placementId);
        String impBeaconUrl = data.optString("impressionBeacon");
        if (impBeaconUrl != null) {
            this.callBeacon(impBeaconUrl);
        }
        // The placement's "onAdShown" action fires after the beacon request.
        Controller.getInstance().triggerPlacementAction("onAdShown", getPlacementId());
    }

    @Override
    public void detachActivityRefs() {
        this.videoPlayer = null;
        this.interactiveView = null;
        super.detachActivityRefs();
    }

    /**
     * The template value chooses the view class, and its "_horizontal" variant chooses the layout
     * direction. The orientation from the constructor is passed to all four views.
     * setupInteractiveView may finish the activity here.
     */
    protected void initAdComponents() {
        String template = data.optString("template");
        switch (template) {
            case "carousel":
                this.interactiveView = new InteractiveViewCarousel(activity, "vertical", this.orientation);
                break;
            case "carousel_horizontal":
                this.interactiveView = new InteractiveViewCarousel(activity, "horizontal", this.orientation);
                break;
            case "video":
                this.interactiveView = new InteractiveViewVideo(activity, "vertical", this.orientation);
                break;
            case "video_horizontal":
                this.interactiveView = new InteractiveViewVideo(activity, "horizontal", this.orientation);
                break;
        }

        this.setupInteractiveView();

        this.interactiveView.setOnCtaButtonClickListener(new InteractiveView.OnCtaButtonClickListener() {
            @Override
            public void onClick() {
                // The video is stopped before leaving the ad for the click URL.
                if (hasVideo) {
                    interactiveView.stopVideo();
                }
                InteractiveAd.this.redirect();
            }
        });
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void preload() throws DioSdkException {
        this.setMultiLoadElmCount(this.countLoadables());

        for (Banner creative : this.creatives) {
            creative.setOnPreloadErrorListener(new Banner.OnPreloadErrorListener() {
                @Override
                public void onPreloadError() {
                    broadcCastPreloadError();
                }
            });
            creative.setOnPreloadListener(new Banner.OnPreloadListener() {
                @Override
                public void onPreload() {
                    incLoadCursor();
                }
            });
            creative.preload();
        }

        String url;
        if (this.data.has("icon100")) {
            url = this.data.optString("icon100");

            // Protocol-relative URLs such as "//host/x" get "http:" in front of them. An https URL
            // is left as it is.
            url = (!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) ? "http:" + url : url;

            this.icon100.setUrl(url);

            this.icon100.setOnPreloadErrorListener(new Banner.OnPreloadErrorListener() {
                @Override
                public void onPreloadError() {
                    broadcCastPreloadError();
                }
            });

            this.icon100.setOnPreloadListener(new Banner.OnPreloadListener() {
                @Override
                public void onPreload() {
                    incLoadCursor();
                }
            });

            this.icon100.preload();
        }

        if (this.data.has("icon200")) {
            url = data.optString("icon200");

            // This is the same protocol-relative fix as for icon100.
            url = (!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) ? "http:" + url : url;

            this.icon200.setUrl(url);

            this.icon200.setOnPreloadErrorListener(new Banner.OnPreloadErrorListener() {
                @Override
                public void onPreloadError() {
                    broadcCastPreloadError();
                }
            });

            this.icon200.setOnPreloadListener(new Banner.OnPreloadListener() {
                @Override
                public void onPreload() {
                    incLoadCursor();
                }
            });

            this.icon200.preload();
        }

        if (this.hasVideo) {
            this.videoLoader.setListener(new FileLoader.OnLoadedListener() {
                @Override
                public void onLoadError() {
                    broadcCastPreloadError();
                }

                @Override
                public void onLoaded() {
                    incLoadCursor();
                }
            });
            this.videoLoader.exec();
        }
    }

    @Override
    protected void redirect() {
        try {
            redirect(data.getString("clickUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void render(Context context) throws DioSdkException {
        // The context must be a DioGenericActivity, or this cast throws.
        this.activity = (DioGenericActivity) context;
        this.context = new WeakReference<Context>(context);

        // If the ad is not loaded, the activity is closed without building any views.
        if (!this.isLoaded()) {
            Log.d("io.display.sdk.ads", "Interactive Ad is not yet ready in placement " + placementId);
            this.activity.finish();
            return;
        }

        this.container = new Container(context);

        this.container.setFeature("closeButton", true);
        this.container.setOption("closeButtonDelay", 5000);
        this.container.setFeature("rotate", false);
        this.container.setOption("margins", 0);

        // The impression is counted when the container opens, not when render is called, and
        // openTime is recorded just before the beacon.
        this.container.setOnOpenListener(new Container.OnOpenListener() {
            @Override
            public void onOpen() {
                openTime = System.currentTimeMillis();
                callImpBeacon();
            }
        });

        this.container.setOnCloseListener(new Container.OnCloseListener() {
            @Override
            public void onClose() {
                activity.finish();
            }
        });

        // initAdComponents can finish the activity when an image is not local yet, so the return
        // below skips the player and layout steps.
        this.initAdComponents();

        if (this.activity.isFinishing()) {
            return;
        }

        if (this.hasVideo) {
            this.setupVideoPlayer();
        }

        container.setView(interactiveView.getView());
        container.getLayout().setBackgroundColor(interactiveView.getBackgroundColor());
        container.render();

        // Back is disabled, so the close button is the user's way out. The close button then
        // finishes the activity through the close listener.
        activity.setBackEnabled(false);
        activity.setOnOrientationChangeListener(this.interactiveView);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        activity.setContentView(container.getLayout());

        // The video starts last, after the content view is set, and is given the duration read
        // from the data.
        this.interactiveView.startVideo(this.videoDuration);
    }
}
