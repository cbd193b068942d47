/*
 * Loads and shows a rewarded video ad. preload parses the video and carousel creatives from the ad
 * data and starts downloading every banner, icon and the video file, after telling the base class
 * how many downloads to wait for. render runs only once the ad is loaded and has a video. It
 * builds a Container and a RewardedVideoView bound to the downloaded local files, configures the
 * view's video player from the data, and hands the layout to the activity. The close button stays
 * hidden until the video completes, is skipped or fails; completion reports the reward through the
 * Controller.
 */
package io.display.sdk.ads.supers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.display.sdk.Controller;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.DioSdkException;
import io.display.sdk.ads.Ad;
import io.display.sdk.ads.components.Banner;
import io.display.sdk.ads.components.Container;
import io.display.sdk.ads.components.VideoPlayer;
import io.display.sdk.ads.components.templates.InteractiveView;
import io.display.sdk.ads.components.templates.RewardedVideoView;
import io.display.sdk.ads.tools.FileLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for rewarded ad type
 *
 * Can contain multiple banners and video
 */
public class RewardedVideoAd extends Ad implements InterstitialAdInterface{
    /**
     * Taken from the first carousel creative's size in preload and passed to the
     * RewardedVideoView; it stays null when there is no carousel.
     */
    private String orientation;
    /**
     * Set in preload only when the creatives contain a "video" entry; render refuses to show the
     * ad without it.
     */
    private boolean hasVideo;
    /**
     * The first video entry's "duration", 0 if absent; it bounds the skip offset and is passed to
     * startVideo.
     */
    private double videoDuration;
    protected Container container;
    protected FileLoader videoLoader;
    protected VideoPlayer videoPlayer;
    protected RewardedVideoView rewardedVideoView;

    /**
     * Name and amount sent with the onRewardedVideoCompleted action.
     */
    public class Reward{
        private String name;
        private int amount;
        public Reward(String n, int a){
            name = n;
            amount = a;
        }
        public int getAmount(){
            return amount;
        }
        public String getName(){
            return name;
        }
    }
    /**
     * Stays null when no params were supplied, so the completion action then carries a null
     * reward.
     */
    private Reward reward;
    /**
     * Carousel banners in JSON order; their downloaded URIs become the view's creatives and end
     * card.
     */
    protected ArrayList<Banner> creatives;
    protected Banner icon100;
    protected Banner icon200;

    /**
     * Only creates empty holders; nothing is read or downloaded until preload.
     */
    public RewardedVideoAd(String placementId, JSONObject data, JSONObject params) {
        super(placementId, data, params);
        creatives = new ArrayList<>();
        icon100 = new Banner();
        icon200 = new Banner();
    }

    /**
     * Gives the number of downloads preload starts, each of which calls incLoadCursor on success.
     * For example, three carousel banners, only icon100 and a video give 5.
     */
    private int countCreatives(){
        int elm = creatives.size();
        if (data.has("icon100")) elm++;
        if (data.has("icon200")) elm++;
        if (hasVideo) elm++;
        return elm;
    }
    /**
     * Reports a playback failure. For an absolute path, such as a downloaded file, it adds whether
     * the file is readable, its size and its modification time. A JSONException is swallowed so
     * the error is still logged with whatever was added.
     */
    private void logVideoError(int what, int extra, String filename){
        JSONObject addInfo = new JSONObject();
        try {
            addInfo.put("placement", placementId);
            addInfo.put("demand", "house");
            addInfo.put("rewardedVideo", true);
            if (filename.startsWith("/")) {
                File f = new File(filename);
                addInfo.put("readable", f.canRead());
                addInfo.put("size", f.length());
                addInfo.put("ctime", f.lastModified());
            }
        }catch(JSONException ee){}
        Controller.getInstance().logError("video error no."+Integer.toString(what)+"-"+Integer.toString(extra)+" when loading url "+filename, "", addInfo);
    }
    /**
     * Every creative must already resolve to a non-http URI, meaning a downloaded copy. Otherwise
     * the activity is finished and nothing is bound, which render detects through isFinishing.
     */
    private void bindRewardedVideoView(){
        ArrayList<Uri> uris = new ArrayList<>(creatives.size());
        for (Banner b : creatives){
            Uri uri = b.getImageUri();
            if (uri == null){
                activity.finish();
                return;
            }
            String scheme = uri.getScheme();
            // contains("http") also matches "https".
            if (scheme != null && scheme.contains("http")){
                Log.d("io.display.sdk.ads", "RewardedVideo is not yet ready in placement " + placementId);
                activity.finish();
                return;
            }
            uris.add(uri);
        }
        rewardedVideoView.setCreatives(uris);
        // The larger icon is preferred when the data offers it.
        if (data.has("icon200"))
            rewardedVideoView.setAppIconUri(icon200.getImageUri());
        else
            rewardedVideoView.setAppIconUri(icon100.getImageUri());

        rewardedVideoView.setAppName(data.optString("appName"));
        // optDouble without a default yields NaN when "rating" is missing.
        rewardedVideoView.setAppRating((float)data.optDouble("rating"));
        rewardedVideoView.setCtaButtonText(data.optString("callToAction"));
        rewardedVideoView.setVideoUri(videoLoader.getUri());
    }
    /**
     * Does nothing if the view created no player.
     */
    private void setupVideoPlayer(){
        videoPlayer = rewardedVideoView.getVideoPlayer();
        if (videoPlayer == null) return;
        int skippableIn = data.optInt("skippableIn", 0);
        // The ad is skippable only when the offset lies strictly between 0 and the duration. For
        // example, skippableIn 5 with duration 30 allows a skip after 5; skippableIn 30 with
        // duration 30 gives no skip.
        if ((skippableIn > 0) && (skippableIn < videoDuration)) {
            videoPlayer.setFeature("skippable", true);
            videoPlayer.setOption("skipAfter", skippableIn);
        }
        videoPlayer.setFeature("showTimer", true);
        videoPlayer.setFeature("soundControl", true);
        videoPlayer.setFeature("continuous", true);
        videoPlayer.setSound(false);
        videoPlayer.addOnCompleteListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onComplete() {
                onVideoCompleted();
            }
        });
        // A skip counts as completion, so the reward still fires before the skip beacon.
        videoPlayer.addOnSkipListener(new VideoPlayer.OnSkipListener() {
            @Override
            public void onSkip() {
                onVideoCompleted();
                callSkipBeacon();
            }
        });
        // With creatives available the end card replaces the video and the close button and back
        // key are re-enabled. Otherwise the error listener is told, or the activity closes if
        // there is none.
        videoPlayer.addOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra, String fname) {
                logVideoError(what, extra, fname);
                //if video fails to play, show end card with creatives if available
                if (hasCreatives()) {
                    rewardedVideoView.showEndCard();
                    if (container.getCloseButtonContainedView() != null)
                        container.getCloseButtonContainedView().setVisibility(View.VISIBLE);
                    activity.setBackEnabled(true);
                } else
                if (errorListener != null)
                    errorListener.onError();
                else
                    activity.finish();
            }
        });
    }
    /**
     * Reveals the close button hidden in render and reports the reward to the Controller.
     */
    private void onVideoCompleted() {
        if (container.getCloseButtonContainedView() != null)
            container.getCloseButtonContainedView().setVisibility(View.VISIBLE);

        Controller.getInstance().triggerPlacementAction("onRewardedVideoCompleted", placementId, reward);
    }
    private boolean hasCreatives(){
        return (creatives.size() > 0);
    }
    /**
     * Runs from the container's open listener, right after openTime is recorded.
     */
    @Override
    protected void callImpBeacon(){
        Log.d("io.display.sdk.ads", "Calling impression beacon for ad in placement " + placementId);
        String url = data.optString("impressionBeacon");
        if (url != null)
            callBeacon(url);
        //report impression to controller
        Controller.getInstance().triggerPlacementAction("onAdShown", getPlacementId());
    }
    /**
     * Fires the skip beacon only when the data holds a non-empty URL.
     */
    private void callSkipBeacon(){
        Log.d("io.display.sdk.ads", "Calling skip beacon for ad in placement " + placementId);
        String url = data.optString("skipBeacon");
        if (!url.isEmpty())
            callBeacon(url);
    }
    /**
     * Drops the view and player, which hold the activity, before the base class clears its own
     * references.
     */
    @Override
    public void detachActivityRefs(){
        videoPlayer = null;
        rewardedVideoView = null;
        super.detachActivityRefs();
    }

    /**
     * Always landscape regardless of the orientation field; render forces the activity into it.
     */
    @Override
    public String getOrientation() {
        return "landscape";
    }

    /**
     * The format chooses a vertical or horizontal layout. This must run after render creates the
     * container, because the reward text height comes from its close button size.
     */
    protected void initAdComponents(){
        //in app video
        switch (format){
            case "in_app":
                rewardedVideoView = new RewardedVideoView(activity, "vertical", orientation);
                break;
            case "in_app_horizontal":
                rewardedVideoView = new RewardedVideoView(activity, "horizontal", orientation);
                break;
        }
        if (params != null){
            String rewardName = params.optString("rewardName");
            int rewardAmount = params.optInt("rewardAmount");
            rewardedVideoView.setRewardName(rewardName);
            rewardedVideoView.setRewardAmount(rewardAmount);
            // Built only from params, with optString and optInt falling back to "" and 0.
            reward = new Reward(rewardName, rewardAmount);
        }
        rewardedVideoView.setRewardedTextViewHeight(container.getCloseButtonSize());
        // May finish the activity if creatives are not yet local.
        bindRewardedVideoView();

        rewardedVideoView.setOnCtaButtonClickListener(new InteractiveView.OnCtaButtonClickListener() {
            @Override
            public void onClick() {
                redirect();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Creatives are parsed only for the "in_app" format with a "creatives" object; only the first
     * entry of the "video" array is used.
     */
    @Override
    public void preload() throws DioSdkException {
        if (this.format.equals("in_app") && data.has("creatives")) {//in app video type
            JSONObject jsonCreatives = data.optJSONObject("creatives");
            if (jsonCreatives.has("video")){
                hasVideo = true;
                JSONArray jsonCarousel = jsonCreatives.optJSONArray("video");
                JSONObject jsonvid = jsonCarousel.optJSONObject(0);
                videoLoader = new FileLoader(jsonvid.optString("creativeUrl"));
                videoDuration = jsonvid.optDouble("duration", 0);
            }
            if (jsonCreatives.has("carousel")) {
                JSONArray jsonCarousel = jsonCreatives.optJSONArray("carousel");
                for (int i = 0; i < jsonCarousel.length(); i++) {
                    JSONObject jsonCreative = jsonCarousel.optJSONObject(i);
                    Banner creative = new Banner();
                    //fill creative data from json
                    creative.setUrl(jsonCreative.optString("creativeUrl"));
                    // Only the first carousel creative decides the orientation: 320x480 gives
                    // portrait, and equal sides also give portrait.
                    if (orientation == null) {
                        if (jsonCreative.optInt("width") > jsonCreative.optInt("height"))
                            orientation = "landscape";
                        else
                            orientation = "portrait";
                    }
                    creatives.add(creative);
                }
            }
        }
        // The count is set before any download starts, so early completion callbacks already have
        // a target.
        setMultiLoadElmCount(countCreatives());
        //preload every banner
        for (Banner b : creatives){
            b.setOnPreloadErrorListener(new Banner.OnPreloadErrorListener() {
                @Override
                public void onPreloadError() {
                    broadcCastPreloadError();
                }
            });
            b.setOnPreloadListener(new Banner.OnPreloadListener() {
                @Override
                public void onPreload() {
                    incLoadCursor();
                }
            });
            b.preload();
        }
        if (data.has("icon100")){
            String iconUrl = data.optString("icon100");
            if ((!iconUrl.isEmpty()) && (!iconUrl.contains("http:")) && (!iconUrl.contains("https:"))) iconUrl = "http:" + iconUrl;
            icon100.setUrl(iconUrl);
            icon100.setOnPreloadErrorListener(new Banner.OnPreloadErrorListener() {
                @Override
                public void onPreloadError() {
                    broadcCastPreloadError();
                }
            });
            icon100.setOnPreloadListener(new Banner.OnPreloadListener() {
                @Override
                public void onPreload() {
                    incLoadCursor();
                }
            });
            icon100.preload();
        }
        if (data.has("icon200")){
            String iconUrl = data.optString("icon200");
            if ((!iconUrl.isEmpty()) && (!iconUrl.contains("http:")) && (!iconUrl.contains("https:"))) iconUrl = "http:" + iconUrl;
            icon200.setUrl(iconUrl);
            icon200.setOnPreloadErrorListener(new Banner.OnPreloadErrorListener() {
                @Override
                public void onPreloadError() {
                    broadcCastPreloadError();
                }
            });
            icon200.setOnPreloadListener(new Banner.OnPreloadListener() {
                @Override
                public void onPreload() {
                    incLoadCursor();
                }
            });
            icon200.preload();
        }
        // The video file is downloaded after all images have been queued.
        if (hasVideo) {
            videoLoader.setListener(new FileLoader.OnLoadedListener() {
                @Override
                public void onLoadError() {
                    broadcCastPreloadError();
                }

                @Override
                public void onLoaded() {
                    incLoadCursor();
                }
            });
            videoLoader.exec();
        }
    }
    /**
     * A missing "clickUrl" throws, which is printed, and no redirect happens.
     */
    @Override
    protected void redirect(){
        try {
            redirect(data.getString("clickUrl"));
        }catch(Exception ee){ee.printStackTrace();}
    }
    /**
     * The context must be a DioGenericActivity, since it is cast directly; a weak reference is
     * kept as well.
     */
    @Override
    public void render(Context _context) throws DioSdkException {
        activity = (DioGenericActivity) _context;
        context = new WeakReference<>(_context);
        if ((isLoaded()) && (hasVideo)) {
            final Context aContext = _context;
            activity.ensureOrientation(getOrientation());
            //create container for Rewarded video, to provide basic functionality
            container = new Container(aContext);
            //to set features
            container.setFeature("closeButton", true);
            container.setFeature("rotate", false);
            container.setOption("margins", 0);
            container.setOnOpenListener(new Container.OnOpenListener() {
                @Override
                public void onOpen() {
                    openTime = System.currentTimeMillis();
                    callImpBeacon();
                }
            });
            container.setOnCloseListener(new Container.OnCloseListener() {

                @Override
                public void onClose() {
                    activity.finish();
                }
            });
            //create view for video ad
            initAdComponents();
            // bindRewardedVideoView may have finished the activity, so setup stops here.
            if (activity.isFinishing()) return;
            setupVideoPlayer();
            //start to show ad
            container.setView(rewardedVideoView.getView());
            container.getLayout().setBackgroundColor(rewardedVideoView.getBackgroundColor());
            container.render();

            // The close button and back key stay blocked while the video plays; completion, skip
            // or error re-enables them.
            if (container.getCloseButtonContainedView() != null)
                container.getCloseButtonContainedView().setVisibility(View.INVISIBLE);
            activity.setBackEnabled(false);
            activity.setOnOrientationChangeListener(rewardedVideoView);
            // A black window background shows behind the layout.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            activity.setContentView(container.getLayout());

            // Playback starts last, after the layout is the activity's content.
            rewardedVideoView.startVideo(videoDuration);
        }else{
            // The ad is not loaded or has no video, so the activity is closed without showing
            // anything.
            Log.d("io.display.sdk.ads", "RewardedVideo is not yet ready in placement " + placementId);
            activity.finish();
        }
    }
}
