/*
 * Runs one video ad placement as a controller thread that waits for an advertising id, starts the
 * video loader, and then polls the media player wrapper's state in a loop. On each pass it
 * measures which registered player view is most visible and plays, pauses, releases or replaces
 * the current ad using the viewability threshold, completion rate and cycle frequency from the
 * loader's config. Player state changes come back through onMediaPlayerStateChanged, which updates
 * the current ad's counters and sends impression, pause, resume and complete tracking. currentAd,
 * lastError and needNewVideo carry state between selectAndStartAd, that callback and the loop,
 * while playerSurfaces is shared with UI-side callers. Callers get the instance through create,
 * and activity lifecycle callbacks mute and deactivate playback on pause and resume it on resume.
 */
package com.ralrorio.mobilesdk.sdk.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import com.fenrinia.ads.web.WebAdLoader;
import com.ralrorio.mobilesdk.sdk.util.ElapsedTimer;
import com.ralrorio.mobilesdk.sdk.util.LogUtil;
import com.ralrorio.mobilesdk.sdk.util.stats.StatsRecorder;
import com.ralrorio.mobilesdk.sdk.util.userinfo.UserInfo;
import com.ralrorio.mobilesdk.sdk.util.vast20.model.TRACKING_EVENTS_TYPE;
import com.ralrorio.mobilesdk.sdk.view.AdUnitViewPlayer;
import com.ralrorio.mobilesdk.sdk.view.SurfaceInfo;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * MAIN coordination and control class
 * 
 * This class is responsible to create the connection model, manage it and
 * activate media player(s). It is also MEDIATOR to all important points like
 * EVENT Logger, TRACKING Sender etc.
 */
public final class AdMainController extends Thread implements AdAvailableVideoListener, AdControllerListener {

    private static final String TAG = AdMainController.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in create and getInstance sees a fully built
     * controller; stopManager sets it back to null so a later create builds a new one.
     */
    private static volatile AdMainController instance = null;

    /**
     * Root activity from the constructor; it launches click-through intents and gives the
     * Application that the lifecycle callbacks are registered on and removed from.
     */
    private Activity activity = null;

    private AdVideoLoader videoLoader = null;
    private WebAdLoader webAdLoader = null;

    /**
     * Sends impression, quartile, pause/resume, click, error and close events for the current ad's
     * info; stopManager stops it.
     */
    private AdTracker trackingSender = null;

    private AdEventLogger eventLogger = null;
    /**
     * Wraps the platform player; its integer state drives the switch in run, and it reports
     * transitions back through onMediaPlayerStateChanged.
     */
    private MediaPlayerWrapper mediaController = null;

    /**
     * Display size in pixels, read once in the constructor; getViewVisibleArea compares view
     * rectangles against these bounds, and nothing here refreshes them.
     */
    private int screenWidth;
    private int screenHeight;
    private String baseServerUrl;

    /** default Values */
    private int adWidth = 320;
    /**
     * Size handed to every AdUnitViewPlayer that generateView creates.
     */
    private int adHeight = 250;
    /**
     * Pause between loop passes while playing or paused without a release, so surface and quartile
     * checks happen about every 100 ms.
     */
    private long sleepIntervalMillis = 100;
    /**
     * Pause and resume transitions that took this many milliseconds or less send no pause or
     * resume tracking and do not add a cycle.
     */
    private long pauseThresholdMillis = 300;


    /**
     * Kept for reference; the loader gets its own copy in the constructor.
     */
    private String appId = null;

    /** consent received by application */
    private boolean consent = true;

    /** stats */
    private StatsRecorder statsRecorder = new StatsRecorder();

    /** video model queue */
    private BlockingQueue<AdVideoLoader.VideoModel> eventQueue = new ArrayBlockingQueue<AdVideoLoader.VideoModel>(64);

    /** the map that contains all the surfaces */
    private Map<AdUnitViewPlayer, SurfaceInfo> playerSurfaces = Collections
            .synchronizedMap(new WeakHashMap<AdUnitViewPlayer, SurfaceInfo>());

    /** session id */
    private String sessionId = null;

    /**
     * The run loop continues while this is true; stopManager clears it and interrupts the thread
     * so a sleeping pass wakes up and the loop exits.
     */
    private boolean running = true;

    /** parameters for Rect and offset for visibility area calculations */
    private Rect clipRect = new Rect();
    /**
     * Scratch objects that getGlobalVisibleRect fills for each measured view; only findBestSurface
     * reaches them, and only run calls it.
     */
    private Point globalOffset = new Point();

    /** GUI DEBUG info */
    private String downloadInfoMessage = "No download info are available ...";
    /**
     * Debug text rebuilt on each findBestSurface pass as "(adId/area)" pairs; left unchanged when
     * the map is empty.
     */
    private String adSummary = "No AdUnit are available ...";

    /** the current model */
    private AdVideoLoader.VideoModel currentAd = null;

    /** controller management */
    /** true if we need to select a new ad video */
    private boolean needNewVideo = false;
    /**
     * Placement this controller serves; passed to the loader, the stats recorder and every
     * generated view.
     */
    private String placementId;

    /** for calculations */
    private int elapsedFromStart = 0;

    /**
     * Result of the latest findBestSurface; run refreshes it only in states 2, 3 and 4, so other
     * states keep the previous value.
     */
    private BestSurface bestSurface = null;

    /** for time calculations */
    private ElapsedTimer elapsedTimer = new ElapsedTimer();

    /** About USER info */
    private UserInfo userInfo = null;

    /** store the number of milliseconds for quartiles */
    private QuartileTracker quartileTracker = null;

    /** Error Management */
    private MediaPlayerWrapper.MediaPlayerWrapperError lastError = null;

    /** listener */
    private AdAvailableVideoListener availableVideoListener = null;

    /** activity lifecycle callbacks registered by this controller */
    private ActivityLifecycleHandler lifecycleHandler = null;

    /**
     * Builds a controller with consent false; create instead calls the four-argument form with
     * consent true.
     */
    public AdMainController(Activity rootActivity, String appId, String placementId) {
        this(rootActivity, appId, placementId, false);
    }

    /**
     * Setup order: read the screen size, register lifecycle callbacks, start a session id, then
     * build the loader (sharing eventQueue), web loader, tracker, logger and media wrapper, each
     * given this controller as its hub.
     */
    public AdMainController(Activity rootActivity, String appId, String placementId, boolean consent) {
        /** get device screen size */
        Display display = rootActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills size with the default display's width and height in pixels, stored into
        // screenWidth and screenHeight below.
        display.getSize(size);

        activity = rootActivity;
        lifecycleHandler = new ActivityLifecycleHandler();
        // Registered on the Application, so callbacks fire for every activity in the app and not
        // only rootActivity; stopManager unregisters them.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);

        /**
         * START the session
         */
        sessionId = UUID.randomUUID().toString();
        /**
         * ABOUT User Info
         */
        userInfo = new UserInfo();

        this.appId = appId;
        this.placementId = placementId;

        // The loader receives the shared queue and the consent flag; setListener next routes its
        // availability callbacks through this controller to the external listener.
        videoLoader = new AdVideoLoader(activity, this, eventQueue, appId, placementId, consent);

        videoLoader.setListener(this);
        webAdLoader = new WebAdLoader(activity);

        // Tagged with placement and SDK version before any record call, so every recorded stat
        // carries both.
        statsRecorder.setPlacementId(getPlacementId());
        statsRecorder.setSdkVersion(getSdkVersion());
        
        // The tracker, logger and media wrapper each get this controller so they can read current
        // ad and session data back from it.
        trackingSender = new AdTracker(activity, this);
        eventLogger = new AdEventLogger(activity, this);
        mediaController = new MediaPlayerWrapper(activity, this);

        screenWidth = size.x;
        screenHeight = size.y;
    }

    public AdEventLogger getEventLogger() {
        return eventLogger;
    }

    /**
     * Return the shared StatsRecorder
     */
    public StatsRecorder getStatsRecorder() {
        return statsRecorder;
    }

    public void sendStats(String eBusiness, String sType, String sBusiness, int nAmount, List<String> extraCustomDimensions) {
        String adId = getCurrentAdId();
        // Adds the current ad id, or "" when no ad is selected, to each recorded stat.
        getStatsRecorder().record(eBusiness, sType, adId, sBusiness, nAmount, extraCustomDimensions);
    }

    /**
     * Called when a view's surface is created, changed or dropped; a put also adds views that
     * generateView did not register.
     */
    public void onSurfaceChanged(AdUnitViewPlayer vp, Surface surface) {
        LogUtil.debug(TAG, "onAdUnitViewPlayerChangeSurface:surface:" + surface + ":size:" + playerSurfaces.size());
        if (surface != null) {
            LogUtil.debug(TAG, "onAdUnitViewPlayerChangeSurface:surface:" + surface + ":isMp4Valid:" + surface.isValid());
        }

        // Stores the new SurfaceInfo even for a null surface; findBestSurface measures only
        // entries whose SurfaceInfo reports a valid surface, so the view scores 0 until a usable
        // surface arrives.
        playerSurfaces.put(vp, new SurfaceInfo(surface));
    }

    public String getCurrentAdId() {
        // No ad selected yet, or the loader returned none: callers such as sendStats get an empty
        // id.
        if (currentAd == null) {
            return "";
        }
        return currentAd.getAdId();
    }

    public String getPlacementId() {
        return this.placementId;
    }

    /**
     * Return the WebAdLoader linked to this Controller
     * @return WebAdLoader instance
     */
    public WebAdLoader getWebAdLoader() {
        return this.webAdLoader;
    }

    public int getAvailableVideoNumber() {
        // Yields 0 when no loader exists; otherwise the loader's current ready count.
        if (videoLoader == null) {
            return 0;
        } else {
            return videoLoader.getAvailableVideoCount();
        }
    }

    /**
     * Snapshot for callers; isWaitingToPlay is true in states 3 and 4, which the run loop logs as
     * playing and paused. Any exception yields null, so callers must check for it.
     */
    public AdGlobalStatus getGlobalStatus() {
        try {
            boolean isWaitingToPlay;

            /** Media is playing or paused */
            isWaitingToPlay = (getMediaController().getState() == 3 || getMediaController().getState() == 4);

            int nReadyAds = getAvailableVideoNumber();

            return new AdGlobalStatus(nReadyAds, isWaitingToPlay);
        } catch (Exception e) {
            return null;
        }
    }

    public AdVideoLoader.VideoModel getCurrentAd() {
        return currentAd;
    }

    /**
     * Return the instance of the MediaPlayer
     * @return MediaPlayerWrapper instance
     */
    public MediaPlayerWrapper getMediaController() {
        return mediaController;
    }

    private static String formatArea(float area) {
        // Formats with two decimals in the default locale, so the decimal separator can be a
        // comma; used only for the debug summary.
        return String.format("%.2f", area);
    }

    /**
     * Picks the view whose visible fraction is largest and above 0 among views with a valid
     * surface, and records each view's fraction via setArea, 0 for the others. Example: A at 0.4,
     * B at 0.7, C without a surface gives B with 0.7, and C gets area 0. Returns an empty
     * BestSurface (null surface and player, area 0) when the map is empty, nothing is visible, or
     * an exception is thrown.
     */
    private BestSurface findBestSurface() {

        LogUtil.verbose(TAG, ">>>>>>>getBestVisibleSurface:mAdUnitViewPlayerMap.size:" + playerSurfaces.size());

        BestSurface result = new BestSurface();

        try {
            if (playerSurfaces.size() == 0) {
                LogUtil.verbose(TAG, "<<<<<<getBestVisibleSurface:mAdUnitViewPlayerMap is empty!");
                return result;
            }

            adSummary = "(AdId/area)";
            // Boxed so it can stay unset until the first visible view; it is only compared after
            // bestView is set.
            Float bestArea = null;
            AdUnitViewPlayer bestView = null;

            // Iterating a Collections.synchronizedMap view requires holding the map's lock, or
            // concurrent puts from onSurfaceChanged or generateView could break the iteration.
            synchronized (playerSurfaces) {
            Iterator<Map.Entry<AdUnitViewPlayer, SurfaceInfo>> it = playerSurfaces.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry<AdUnitViewPlayer, SurfaceInfo> entry = it.next();

                AdUnitViewPlayer vp = entry.getKey();
                SurfaceInfo surfaceInfo = entry.getValue();

                String adId = vp.getAdId();
                LogUtil.verbose(TAG, "###getBestVisibleSurface:adId:" + adId + ":feed position:" + vp.getPosition());

                float area = 0f;
                if (surfaceInfo.hasValidSurface() == true) {
                    area = getPlayerArea(vp);

                    LogUtil.verbose(TAG, "getBestVisibleSurface:adId:" + adId + ":area:" + area);

                    /** SetUp bestView and bestArea */
                    if (area > 0) {
                        // Strict comparison below keeps the first view seen when two views tie on
                        // area.
                        if (bestView == null) {
                            bestView = vp;
                            bestArea = area;
                        } else if (area > bestArea) {
                            bestView = vp;
                            bestArea = area;
                        }
                    }
                }

                /** save the area */
                vp.setArea(area);

                /** for the debugger */
                adSummary += "(" + adId + "/" + formatArea(area) + ") ";
            }
            }

            /** populate the BestSurface object */
            result.player = bestView;
            if (bestView != null) {
                // Surface and area are filled only when some view won; otherwise the caller sees a
                // null surface and treats the view as not playable.
                result.surface = playerSurfaces.get(bestView).getSurface();
                result.area = bestArea;
            }
            LogUtil.verbose(TAG, "<<<<<<getBestVisibleSurface:mSummaryAdUnitArea:" + adSummary);
            if (bestView != null) {
                LogUtil.verbose(TAG, "<<<<<<getBestVisibleSurface:bestView:" + bestView.getAdId() + ":bestArea:" + bestArea);
            }
            return result;

        } catch (Exception e) {
            LogUtil.exception(TAG, "<<<<<<getBestVisibleSurface:Exception", e, new Object[0]);
        }

        return result;
    }

    /**
     * Returns getViewVisibleArea's fraction on every API level.
     */
    private float getPlayerArea(AdUnitViewPlayer vp) {
        float area;
        if (Build.VERSION.SDK_INT >= 17) {
            area = getViewVisibleArea(vp);
        } else {
            area = getViewVisibleArea(vp);
        }
        return area;
    }

    /**
     * Visible fraction of the player's video view, 0 if it is not visible
     */
    private float getViewVisibleArea(AdUnitViewPlayer vp) {

        // Fraction of the inner video view that is on screen, from 0 to 1; every early exit
        // returns 0.
        float result = 0f;

        if (vp == null) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:(view == null) is true, area is 0!");
            return result;
        }

        String adId = vp.getAdId();

        /** Check that the view is shown and its parent is not null */
        if (vp.getVisibility() != View.VISIBLE) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":(view.getVisibility() != View.VISIBLE) is true, area is 0!");
            return result;
        }

        if (vp.getParent() == null) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":(view.getParent() == null)) is true, area is 0!");
            return result;
        }

        /** Retrieve view sizes */
        int viewW = vp.getVideoView().getWidth();
        // Sizes come from the inner video view, not from the AdUnitViewPlayer container, so the
        // fraction is relative to the video area.
        int viewH = vp.getVideoView().getHeight();

        LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":viewW:" + viewW + ":viewH:" + viewH + ":mScreenWidth:" + screenWidth + ":mScreenHeight:" + screenHeight);

        /** retrieve of position and calculate the offset */
        boolean isShown = false;
        // getGlobalVisibleRect fills clipRect with the visible part in root coordinates and
        // globalOffset with the offset of the view's origin; false means nothing of it is visible.
        isShown = vp.getVideoView().getGlobalVisibleRect(clipRect, globalOffset);
        if (!isShown) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":getGlobalVisibleRect returns false, the view is not visible!");
            return result;
        }

        LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":mGlobalOffset:" + globalOffset.toString() + ":mClipRect:" + clipRect.toShortString());

        /** view rectangle from the global offset */
        int xLeft = globalOffset.x;
        int yTop = globalOffset.y;
        int xRight = xLeft + viewW;
        // Full unclipped rectangle built from the offset and view size; it is used only for the
        // off-screen checks below, while the fraction itself uses clipRect.
        int yBottom = yTop + viewH;

        // A top of exactly 0 is treated as not visible, so a view whose top sits at the root's top
        // edge scores 0 even if parts of it are showing.
        if (yTop == 0) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":top == 0, the view is not visible!");
            return result;
        }

        LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":RECT[" + xLeft + "," + yTop + "," + xRight + "," + yBottom + "]");

        /** check that end point is not over the top of the device screen */
        if (yBottom <= 0) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":bottom <= 0, the view is not visible!");
            return result;
        }

        /** check that start point is not over the limit of the device screen */
        if (yTop >= screenHeight) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":top >= mScreenHeight, the view is not visible!");
            return result;
        }

        /** check that end point is not over the left of the device screen */
        if (xRight <= 0) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":right <= 0, the view is not visible!");
            return result;
        }

        /** check that start point is not over the limit of the device screen */
        if (xLeft >= screenWidth) {
            LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":left >= mScreenWidth, the view is not visible!");
            return result;
        }

        // Visible pixels over total pixels: a 320x250 view (80000) with a 320x125 clip rect
        // (40000) gives 0.5, which run then compares with the viewability threshold.
        result = (float) (clipRect.height() * clipRect.width()) / (float) (viewH * viewW);
        LogUtil.verbose(TAG, "getViewVisibleDefault:adId:" + adId + ":the view is visible area:" + result);

        return result;
    }

    /**
     * Holder returned by findBestSurface; the default values mean there is nothing to play on.
     */
    public class BestSurface {
        Surface surface = null;
        AdUnitViewPlayer player = null;
        float area = 0f;
    }

    /**
     * Creates a view registered with a null surface, so it receives mute icon updates and takes
     * part in findBestSurface but scores 0 until onSurfaceChanged supplies a surface.
     */
    public AdUnitViewPlayer generateView() {

        LogUtil.debug(TAG, "generateView:size:" + playerSurfaces.size());

        // The id is the map size at creation, so with two views registered the next one gets
        // "adunit-2"; after clearPlayers, or once weakly held views are collected, the size drops
        // and an id can repeat.
        String adId = "adunit-" + playerSurfaces.size();

        AdUnitViewPlayer vp = new AdUnitViewPlayer(activity, trackingSender, getEventLogger(), 
                            this.placementId,
                            adId, 
                            adWidth, 
                            adHeight);

        // The back-reference is set before the view is returned, so its clicks and surface changes
        // can reach this controller.
        vp.setAdMainController(this);

        playerSurfaces.put(vp, new SurfaceInfo(null));

        // Logged with the current ad, which may still be null at this point.
        getEventLogger().logEvent(AdEventType.generateView, getCurrentAd(), vp.getAdId(), null);

        return vp;
    }

    /**
     * Drops every registered view; onActivityDestroyed calls this for any destroyed activity.
     */
    public void clearPlayers() {
        if (this.playerSurfaces != null) {
            if (!this.playerSurfaces.isEmpty()) {
                this.playerSurfaces.clear();
            }
        }
    }

    /**
     * The EXTERNAL init and instance of singleton
     */
    @Keep
    public static AdMainController create(Activity activity, String appId, String placementId) {
        // Double-checked locking: only the first call builds the controller, always with consent
        // true; later calls return the existing one and ignore their arguments, and a null
        // activity throws only when no instance exists yet.
        if (instance == null) {
            synchronized (AdMainController.class) {
                if (instance == null) {
                    if (activity != null) {
                        instance = new AdMainController(activity, appId, placementId, true);
                    } else {
                        throw new NullPointerException("Activity cannot be null");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Get the already created controller instance
     * @return the previously created instance, throws IllegalStateException if none
     */
    @Keep
    public static AdMainController getInstance() {
        // Never creates an instance; it throws until create has run, and again after stopManager
        // has cleared the singleton.
        if (instance == null) {
            synchronized (AdMainController.class) {
                if (instance == null) {
                    throw new IllegalStateException("You need to call create() at least once to create the singleton");
                }
            }
        }
        return instance;
    }

    /**
     * Set the consent status for the user
     * @param consent status
     * @return the controller itself
     */
    @Keep
    public AdMainController setConsent(final boolean consent) {
        // Stored here and forwarded to the loader; returns this so calls can be chained.
        this.consent = consent;
        if ( videoLoader != null ) {
            videoLoader.setConsent(consent);
        }
        return this;
    }

    /**
     * Set the USER Age option
     * @param age age of user
     * @return the controller itself
     */
    @Keep
    public AdMainController setAge(int age) {
        // Forwards to the shared UserInfo; returns this for chaining, like setGender.
        userInfo.setAge(age);
        return this;
    }

    /**
     * Set the Gender option
     * @param gender of user
     * @return the controller itself
     */
    @Keep
    public AdMainController setGender(int gender) {
        userInfo.setGender(gender);
        return this;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AdTracker getTrackingSender() {
        return trackingSender;
    }

    public String getTrackingSessionId() {
        // This is the tracker's session id, not the sessionId field made in the constructor; ""
        // when there is no tracker.
        return trackingSender!=null?trackingSender.getSessionId():"";
    }

    private void refreshDownloadInfo() {
        // Called on every loop pass so the debug text follows the loader's download progress.
        downloadInfoMessage = videoLoader.getDownloadInfo();
    }

    /**
     * Shutdown order: clear the loop flag, send a close event with the current completion percent,
     * stop the tracker and loader, unregister lifecycle callbacks, release the player, clear the
     * singleton and interrupt this thread. An exception in any step skips the remaining steps and
     * is only logged.
     */
    public void stopManager() {
        LogUtil.debug(TAG, ">>>stopManager");
        try {

            running = false;

            if (currentAd != null) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.close, getCompletionPercent(), System.currentTimeMillis());
            }

            trackingSender.stop();
            videoLoader.stopLoader();
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleHandler);
            getMediaController().release();
            instance = null;
            // Interrupts this controller thread whatever thread calls stopManager, waking a sleep
            // in run so it sees running is false.
            super.interrupt();

        } catch (Exception e) {
            LogUtil.error(TAG, "stopManager:Exception:" + e.getMessage());
        }
        LogUtil.debug(TAG, "<<<stopManager");
    }

    /**
     * Tell if it's time to retrieve a new ad video
     */
    public boolean isNeedNewVideo() {
        return needNewVideo;
    }

    /**
     * Reset the new video selection flag
     */
    public void resetNeedNewVideo() {
        needNewVideo = false;
    }

    /**
     * Step 1 decides on a new or the same video from lastError: no error, a what other than 1, or
     * an extra that is not -19 or -38 selects a new one. With what 1, an extra of
     * Integer.MIN_VALUE or any unlisted extra also marks the current ad played first, while -19
     * and -38 keep the same ad. Steps 2 and 3 set the resume position and start the player, and
     * the result is the ad in use or null.
     */
    private AdVideoLoader.VideoModel selectAndStartAd() {
        /** 1. decide to select a new AdVideoModel about available videos */
        if (lastError == null) {

            // needNewVideo stays true until the PREPARED callback clears it, and that is what
            // makes the callback reset the position and build a new QuartileTracker.
            needNewVideo = true;
            LogUtil.verbose(TAG, "goAd:mMediaPlayerWrapperErrorExtra is null select a new video ...");
        } else {
            LogUtil.verbose(TAG, "goAd:mMediaPlayerWrapperErrorExtra is NOT null, what:" + lastError.getWhat() + ":extra:" + lastError.getExtra());

            if (lastError.getWhat() == 1) {
                switch (lastError.getExtra()) {

                case -19:
                    needNewVideo = false;
                    LogUtil.verbose(TAG, "goAd:mMediaPlayerWrapperErrorExtra is NOT null, extra value is -19, do not select a new video");
                    break;

                case -38:
                    needNewVideo = false;
                    LogUtil.verbose(TAG, "goAd:mMediaPlayerWrapperErrorExtra is NOT null, extra value is -38, do not select a new video");
                    break;

                case -2147483648:
                    needNewVideo = true;

                    if (currentAd != null) {
                        currentAd.markPlayed();
                    }
                    LogUtil.verbose(TAG,
                            "goAd:mMediaPlayerWrapperErrorExtra is NOT null, extra value is -2147483648 (codec and compatibility issues!!??), select a new video");
                    break;

                default:
                    needNewVideo = true;

                    if (currentAd != null) {
                        currentAd.markPlayed();
                    }
                    LogUtil.verbose(TAG, "goAd:mMediaPlayerWrapperErrorExtra is NOT null, extra value not managed!");
                    break;
                }
            } else {
                needNewVideo = true;
                LogUtil.verbose(TAG, "goAd:mMediaPlayerWrapperErrorExtra is NOT null, what != 0, select a new video");
            }

        }

        /** 2. Select a new video or reuse the same (player will pick the last position) */
        if (needNewVideo == true) {

            LogUtil.debug(TAG, "goAd:select new video ...");
            // currentAd is replaced even by null, after which onMediaPlayerStateChanged logs and
            // ignores transitions until an ad is selected again.
            currentAd = videoLoader.nextVideo();

            if (currentAd == null) {
                LogUtil.debug(TAG, "goAd:no videos are available...");
                return currentAd;
            }

            File videoFile = currentAd.getVideoFile();
            // An ad without a local file is returned without starting playback, and needNewVideo
            // stays set for the next attempt.
            if (videoFile == null) {
                return currentAd;
            }
            LogUtil.debug(TAG, "goAd:a video is available:video:" + videoFile.getName());

            /** NEW VIDEO, last position = 0 */
            getMediaController().setLastPosition(0);
        } else {
            // Reuse path: the wrapper keeps its last position, so playback continues where it
            // stopped.
            LogUtil.debug(TAG, "goAd:do not select new video ... play the same at last position:" + getMediaController().getLastPosition());

            /** SAME VIDEO, keep the last position */
            getMediaController().setLastPosition(getMediaController().getLastPosition());
        }

        /** 3. Ask to player to start the video */
        if (getMediaController().start(currentAd) == false) {
            // A failed start is only logged; the ad is still returned, so the idle branch in run
            // does not add its 100 ms wait.
            LogUtil.error(TAG, "goAd:start video failed ...");
        }

        return currentAd;
    }

    /**
     * Restarts the timer and sets the counter; run calls this with 0 on every pass in state 2, so
     * counting starts from zero when playback begins.
     */
    private int resetElapsed(long elapsedMillis) {
        /** start the timing */
        elapsedTimer.start();
        /** set up the initial value */
        this.elapsedFromStart = (int) elapsedMillis;
        LogUtil.debug(TAG, "resetCurrentElapsedFromStart:mCurrentElapsedFromStart:" + this.elapsedFromStart);
        return this.elapsedFromStart;
    }

    private int addElapsed(long elapsedMillis) {
        // Adds the timer's reported elapsed value on every pass in state 3.
        this.elapsedFromStart += (int) elapsedMillis;
        LogUtil.debug(TAG, "updateCurrentElapsedFromStart:mCurrentElapsedFromStart:" + elapsedFromStart + ":elapsed:" + elapsedMillis);
        return this.elapsedFromStart;
    }

    private int getElapsedFromStart() {
        return elapsedFromStart;
    }

    /**
     * Rounded playback percent: duration 30000 and position 7600 give 25.33, so 25. A duration of
     * -1 gives 0, a position of -1 counts as 0, results above 100 are clamped, and any exception
     * gives 0.
     */
    public int getCompletionPercent() {
        
        try {
            int duration = getMediaController().getDuration();
            int position = getMediaController().getCurrentPosition();
    
            LogUtil.debug(TAG, "getLastPositionPercentageFromMediaPlayer\nduration:" + duration + "\nmCurrentElapsedFromStart:" + elapsedFromStart + "\nposition=" + position);
    
            if (duration == -1) {
                return 0;
            }
    
            if (position == -1) {
                position = 0;
            }
    
            // Float division: a duration of 0 with position 0 gives NaN, which Math.round turns
            // into 0.
            int percent = Math.round((float) position * 100f / (float) duration);
    
            if (percent > 100) {
                percent = 100;
            }
    
            return percent;
        } catch (Exception e) {
            LogUtil.exception(TAG, "getLastPositionPercentageFromMediaPlayer:Exception:", e, new Object[0]);
            return 0;
        }
        
    }

    /**
     * Waits for an advertising id, logs the start event, starts the loader, then runs the state
     * loop until running is false, and finally logs a stop event and flushes the logger.
     */
    @Override
    public void run() {

        LogUtil.debug(TAG, "========== START ==========");

        LogUtil.debug(TAG, ">>>run:wait for a valid GAID ...");

        // Polls every 500 ms; the counter check allows 75 sleeps, about 37.5 s, and an interrupt
        // ends the wait early.
        int i = 0;
        while (videoLoader.getAdvertisingId() == null) {
            if (i++ >= 75) {
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogUtil.debug(TAG, "run:InterruptedException ... exit ... ");
                break;
            }
        }

        // A missing id only logs a warning; the loop below still runs.
        if (TextUtils.isEmpty(videoLoader.getAdvertisingId())) {
            LogUtil.warn(TAG, "Not GAID retrieved, no other operation are permitted");
        }

        LogUtil.debug(TAG, ">>>run:GAID:" + videoLoader.getAdvertisingId());

        // The logger gets the id, possibly null, before the controllerStart event is logged.
        getEventLogger().setAdvertisingId(videoLoader.getAdvertisingId());
        getEventLogger().logEvent(AdEventType.controllerStart, getCurrentAd(), null, null);


        videoLoader.start();

        // Initial measurement so bestSurface is non-null before the loop first reads it in a state
        // that does not refresh it.
        bestSurface = findBestSurface();

        int state = -1;
        int videoModelNumber = 0;

        // Threshold as a fraction, read again on every pass: a config value of 50 gives 0.5,
        // compared with the visible fractions from findBestSurface.
        float surfaceVisibleViewArea = 0f;

        /** available video number at the previous loop */
        int previousVideoModelNumber = 0;

        /** is surface is ready and has acceptable VISIBLE area (>threshold) */
        boolean isBestSurfaceGoodForStart = false;

        // Each pass reads the threshold, player state and ready count. With no ads and nothing
        // playing it only waits 500 ms; otherwise it notifies count changes, refreshes the best
        // surface in states 2 to 4, and dispatches on the state.
        while (running) {
         
            try {
                /**
                 * MANAGE the video CYCLE
                 */

                /** get the actual threshold, it could be change at any time */
                surfaceVisibleViewArea = videoLoader.getConfig().getViewabilityThreshold() / 100f;

                /** INFO THE DEBUGGER */
                LogUtil.debug(TAG, "run:################");

                /** update current download info */
                refreshDownloadInfo();

                /** get player wrapper state */
                state = getMediaController().getState();

                LogUtil.debug(TAG, "run:MediaPlayerWrapper:state:" + MediaPlayerWrapper.stateToString(state));

                videoModelNumber = videoLoader.getAvailableVideoCount();

                /** if there no ads are available and current is not playing an ad then do not continue */
                if (videoModelNumber == 0 && state != 3) {
                    /** sleep and loop */
                    LogUtil.info(TAG, "run:available video number is 0 and ad media is not playing ... wait 500 ms ...");

                    // An ad that is still playing bypasses this wait, so playback keeps being
                    // supervised even after the queue empties.
                    sleepQuietly(500);

                } else {

                    /** AVAILABLE NUMBER CHANGED */
                    if (videoModelNumber != previousVideoModelNumber) {
                        // Fires only when the count differs from the previous pass; isAdShowing is
                        // true in states 3 and 4.
                        notifyVideosAvailable(videoModelNumber, state == 4 || state == 3);
                    }

                    /** Update the best surface at every state except: idle, preparing */
                    if (state == 2 || state == 4 || state == 3) {
                        // States 0, 1, 5, 6 and -1 keep the previous bestSurface.
                        bestSurface = findBestSurface();
                    }

                    /**
                     * Surface is ready and has acceptable VISIBLE area (>ths)
                     */
                    isBestSurfaceGoodForStart = (bestSurface.surface != null && bestSurface.surface.isValid() && bestSurface.area >= surfaceVisibleViewArea);

                    // player is always set together with surface in findBestSurface, so a non-null
                    // surface means a non-null player here.
                    if (bestSurface.surface != null) {
                        LogUtil.debug(TAG, "run:AdId:" + bestSurface.player.getAdId() + ":area:" + bestSurface.player.getArea() + ":deltaArea:"
                                + bestSurface.player.getDeltaArea());
                    }

                    switch (state) {
                    /** ********* */
                    case 0:
                        // State 0: a new or reused ad is started only when the loader reports
                        // ready videos.
                        LogUtil.verbose(TAG, "run:current state IDLE, goAd ...");

                        /** RETRY IF IT NEEDS */
                        if (videoModelNumber > 0) {

                            AdVideoLoader.VideoModel adVideoModel = selectAndStartAd();
                            if (adVideoModel == null) {
                                // Short wait when no ad could be selected, then the next pass
                                // retries.
                                sleepQuietly(100);
                            }

                        }
                        break;

                    /** ********* */
                    case 1:

                        // State 1: the player is still preparing, so only a short wait.
                        LogUtil.verbose(TAG, "run:current state PREPARING, sleep a while ...");

                        /** sleep a while */
                        sleepQuietly(50);
                        break;

                    /** ********* */
                    case 2:

                        /** RESET elapsed counter */
                        resetElapsed(0l);

                        LogUtil.verbose(TAG, "run:current state PREPARED ....");

                        // Playback starts only once the best surface is valid and at or above the
                        // threshold; otherwise the loop comes back about every 100 ms until it
                        // qualifies.
                        if (isBestSurfaceGoodForStart) {

                            LogUtil.debug(TAG, "run:surface area is over viewability threshold");
                            LogUtil.debug(TAG, "run:video is not playing ... start the video");

                            getMediaController().play(bestSurface.surface);
                        }

                        /** sleep a while */
                        sleepQuietly(100);

                        break;

                    /** ********* */
                    case 3:

                        /** UPDATE elapsed from start */
                        addElapsed(elapsedTimer.getElapsed());

                        // Read only for the debug log; quartiles use getCurrentPosition in
                        // checkQuartiles.
                        int mediaPlayerPosition = getMediaController().getPosition(0);
                        LogUtil.debug(TAG, "run:current state playing verify surface availability ... media player position:" + mediaPlayerPosition
                                + ":controller elapsed millis from start:" + getElapsedFromStart());

                        /**
                         * verify if there is a surface to draw the video if not
                         * pause the video immediately
                         */
                        if (bestSurface.surface == null) {
                            // No visible view with a valid surface: pause at once so the video is
                            // not playing unseen.
                            LogUtil.debug(TAG, "run:there is NOT a surface available ... pause the video");
                            getMediaController().pause();

                        } else {

                            /**
                             * if surface is valid but its view area is under
                             * threshold
                             */
                            boolean bestSurfaceUnderThreshold = (bestSurface.surface != null && bestSurface.surface.isValid() && bestSurface.area < surfaceVisibleViewArea);
                            // A valid surface that is less visible than the threshold also pauses
                            // the video.
                            if (bestSurfaceUnderThreshold == true) {
                                LogUtil.debug(TAG, "run:there is a surface available and its area is under viewability threshold ... pause the video");
                                getMediaController().pause();

                            } else {

                                /**
                                 * verify that current play state is consistent
                                 * (playing == should play state)
                                 */
                                if (getMediaController().isPlayRequested() == false) {
                                    // The state says playing but no play request is recorded, so a
                                    // play is requested again when the surface qualifies.
                                    LogUtil.debug(TAG, "run:consistence state control ... ");

                                    /** surface is ready and area is OK */
                                    if (isBestSurfaceGoodForStart) {
                                        getMediaController().play(bestSurface.surface);
                                    }
                                } else {
                                    /** surface area is ok */
                                    LogUtil.debug(TAG, "run:surface area is ok ... change surface ");

                                    // Moves output to the current best view; quartiles are checked
                                    // only when the switch succeeds, using the tracker built at
                                    // PREPARED for this ad.
                                    if (getMediaController().changeSurface(bestSurface.surface)) {
                                        /** check quartiles */
                                        checkQuartiles();
                                    }
                                }
                            }
                        }
                        /** loop every ... */
                        sleep(sleepIntervalMillis);

                        break;

                    /** ********* */
                    case 4:

                        // State 4 decides between ending the ad and resuming it.
                        int controllerPosition = getMediaController().getCurrentPosition();

                        LogUtil.debug(TAG, "run:current state paused media player last position:" + getMediaController().getLastPosition() + ":controller position:"
                                + controllerPosition + " verify Completion Rate and Cycle Frequency value ...");

                        /** CHECK COMPLETION RATE */
                        boolean isCompletionRateLimitReached = controllerPosition > (getMediaController().getDuration() * videoLoader.getConfig().getCompletionRate() / 100f);

                        /** CHECK CYCLE COUNTER */
                        boolean isCycleCounterLimitReached = (currentAd.isCompleted() == false && currentAd.getCycleCount() < videoLoader
                                .getConfig().getCycleFrequency()) ? false : true;

                        // Completion is checked before cycles: duration 30000 and completion rate
                        // 80 give a limit of 24000, so pausing at 24500 ends the ad. The cycle
                        // limit is reached when the ad is completed or its cycle count is at least
                        // the cycle frequency, such as 3 of 3.
                        if (isCompletionRateLimitReached == true) {
                            /**
                             * completion rate reached, release and select a new one
                             */

                            LogUtil.debug(TAG, "run:state pause: completion rate reached ... get next ad, release MediaPlayer!");

                            // The ad ends with a tracking event, a listener notification,
                            // markPlayed and a player release.
                            trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.completionRateComplete, getCompletionPercent(), System.currentTimeMillis());

                            onAdComplete();

                            currentAd.markPlayed();

                            getMediaController().release();

                            sleepQuietly(100);

                        } else if (isCycleCounterLimitReached == true) {
                            // Same ending as the completion case, but reported as
                            // cycleFrequencyComplete.
                            LogUtil.debug(TAG, "run:state pause:playing/pause counter is over max value ... get next ad, release MediaPlayer!");

                            trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.cycleFrequencyComplete, getCompletionPercent(), System.currentTimeMillis());

                            onAdComplete();

                            currentAd.markPlayed();

                            getMediaController().release();

                            sleepQuietly(100);

                        } else {

                            // Under both limits: resume when the surface qualifies, or pause again
                            // when a play is requested but the valid surface is below the
                            // threshold.
                            LogUtil.debug(TAG, "run:playing/pause counter is NOT over max value!");

                            /** surface is ready and area is OK */
                            if (isBestSurfaceGoodForStart) {
                                LogUtil.debug(TAG, "run:there is a surface available and its area is over the threshold ...");
                                /** start playing again */
                                getMediaController().play(bestSurface.surface);
                            } else if (getMediaController().isPlayRequested()) {
                                LogUtil.debug(TAG, "run:consistence state control ... ");
                                /** is playing but surface can't be used */
                                if (bestSurface.surface != null && bestSurface.surface.isValid() && bestSurface.area < surfaceVisibleViewArea) {
                                    /** is playing ... have a surface but not good for area */
                                    getMediaController().pause();
                                }
                            }

                            /** loop every ... */
                            sleep(sleepIntervalMillis);
                        }

                        break;

                    /** ********* */
                    case 5:

                        // State 5: completion tracking and release already happened in the state
                        // callback, so the loop only waits.
                        LogUtil.debug(TAG, "run:current state playback completed ... ... do nothing here!");
                        sleepQuietly(100);
                        break;

                    /** IDLE STATE AND RETRY STATE ... sleep */
                    case 6:

                        // State 6 is the value onPause passes to setActive; the loop only waits a
                        // second per pass while in it.
                        sleepQuietly(1000);

                        break;
                    case -1:

                        // Error state: wait 500 ms and release the player, so the loop can move on
                        // from the error.
                        LogUtil.error(TAG, "run:current state is in error state ... release MediaPlayer!");

                        /** sleep a while and release the MediaPlayer */
                        sleepQuietly(500);

                        getMediaController().release();
                        break;

                    default:
                        // Any state outside the handled values gets a one-second wait.
                        LogUtil.error(TAG, "run:media player state UNKNOWN");
                        sleepQuietly(1000);
                        break;

                    }
                    
                }

            } catch (InterruptedException e) {
                /** do nothing: exit because is received stop signal */

            } catch (Exception e) {
                LogUtil.exception(TAG, "run:Exception", e, new Object[0]);

            } finally {
                // Runs even after an exception, so count-change detection compares with the count
                // from this pass.
                previousVideoModelNumber = videoModelNumber;
            }

        }

        // Reached once running is false; the stop event is logged before flush so it is among the
        // flushed events.
        getEventLogger().logEvent(AdEventType.controllerStop, getCurrentAd(), null, null);

        /** flush pending event logs */
        getEventLogger().flush();

        LogUtil.debug(TAG, "========== STOP ==========");
    }

    /**
     *
     * BIDIRECTIONAL/ANDROID LIFECYCLE -> CONTROLLER
     *
     */
    public void onPause() {
        // Mutes the player and switches every view to the speaker-off icon, then deactivates the
        // player with state 6.
        this.muteAds();
        getMediaController().setActive(false, 6);
    }

    public void onResume() {
        // Only resumes the player; it does not call unmuteAds, so the mute state set by onPause is
        // not undone here.
        getMediaController().resume();
    }

    /**
     * check quartiles and send tracking if needed
     */
    private void checkQuartiles() {

        // Sends quartile events once each, and backdates any that were skipped. With a 40000 ms
        // duration (quarter 10000), a first change that lands in quartile 2 at time T sends
        // firstQuartile stamped T-10000 and midpoint stamped T. Quartile 0, as after a seek back
        // to the start, sends nothing, and the sent flags stop repeats.
        QuartileTracker.QuartileState q = quartileTracker.update(getMediaController().getCurrentPosition());

        if (q.changed == false) {
            return;
        }

        long current = System.currentTimeMillis();

        // Integer quarter of the duration, used to backdate skipped quartile events by whole
        // quarters.
        long oneQuartilerMillis = getMediaController().getDuration() / 4;

        // Quartile 0 has no case, so a change back to the first quarter sends nothing.
        switch (q.quartile) {
        case 1:
            if (quartileTracker.isFirstQuartileSent() == false) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.firstQuartile, getCompletionPercent(),
                        current);
                quartileTracker.setFirstQuartileSent(true);
            }
            break;

        case 2:
            if (quartileTracker.isFirstQuartileSent() == false) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.firstQuartile, getCompletionPercent(),
                        current - (oneQuartilerMillis));
                quartileTracker.setFirstQuartileSent(true);
            }
            if (quartileTracker.isMidpointSent() == false) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.midpoint, getCompletionPercent(),
                        current);
                quartileTracker.setMidpointSent(true);
            }
            break;

        case 3:
            if (quartileTracker.isFirstQuartileSent() == false) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.firstQuartile, getCompletionPercent(),
                        current - (2 * oneQuartilerMillis));
                quartileTracker.setFirstQuartileSent(true);
            }
            if (quartileTracker.isMidpointSent() == false) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.midpoint, getCompletionPercent(),
                        current - (1 * oneQuartilerMillis));
                quartileTracker.setMidpointSent(true);
            }
            if (quartileTracker.isThirdQuartileSent() == false) {
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.thirdQuartile, getCompletionPercent(),
                        current);
                quartileTracker.setThirdQuartileSent(true);
            }
            break;
        }

    }

    /**
     * Sleep and only log an interruption
     */
    private void sleepQuietly(int millis) {
        // The interrupt is logged and the thread's interrupt status stays cleared, so run stops
        // through the running flag, not through this sleep.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            LogUtil.debug(TAG, "run:received stop ... exit ... ");
        }
    }

    /**
     * 
     * Listener from MEDIA PLAYER
     * 
     */

    @Override
    public void onMediaPlayerStateChanged(int oldState, int newState, long elapsedTimeMillis, MediaPlayerWrapper.MediaPlayerWrapperError error) {

        // Stored before anything else, even when null, so the next selectAndStartAd in state 0
        // sees the latest error or a cleared one.
        lastError = error;

        try {

            LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:previousState:" + MediaPlayerWrapper.stateToString(oldState) + ":state:"
                    + MediaPlayerWrapper.stateToString(newState) + ":elapsed:" + elapsedTimeMillis);

            // Without a current ad no counters or tracking can be updated, so the transition is
            // only logged.
            if (currentAd == null) {
                LogUtil.error(TAG, "OnAdMediaMediaPlayerWrapperChangeState:mAdVideoModel is null!");
                return;
            }

            switch (newState) {
            case 0:
                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:state:" + MediaPlayerWrapper.stateToString(newState) + ":prepare the video!");
                break;

            case 1:

                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:state:" + MediaPlayerWrapper.stateToString(newState) + ":do noting ...");
                // State 1: the current ad is marked as preparing.
                currentAd.markPreparing();
                break;

            case 2:

                // Only a freshly selected ad resets the position and gets a new QuartileTracker
                // from the duration; an ad reused after error extra -19 or -38 keeps its position,
                // tracker and sent flags.
                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:state:" + MediaPlayerWrapper.stateToString(newState));

                /** Reset counters */
                if (isNeedNewVideo()) {
                    LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:state:" + MediaPlayerWrapper.stateToString(newState)
                            + ":new AdVideoModel selected reset video's positions and send TRACKINGS ...");

                    /** RESET video position after new video have been selected */
                    getMediaController().resetPosition();

                    /** start VIDEO quartile CALCULATIONS */
                    quartileTracker = new QuartileTracker(getMediaController().getDuration());

                    // Cleared here so a later PREPARED for the same ad leaves its position and
                    // tracker alone.
                    resetNeedNewVideo();

                }
                break;

            case 3:

                int position = getMediaController().getPosition(0);

                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:state:" + MediaPlayerWrapper.stateToString(newState) + ":elapsed:" + elapsedTimeMillis
                        + ":video position:" + position);

                // A move from PREPARED to playing is a fresh start, so it sends the impression and
                // starts the ad's event tracking.
                if (oldState == 2) {

                    LogUtil.debug(TAG,
                                    "OnAdMediaMediaPlayerWrapperChangeState:previous media player state is PREPARED and current is STATE_PLAYING, send impressions and creativeView, and start tracking events!");

                    /** TRACKING */
                    trackingSender.trackImpression(currentAd);

                    /** start tracking events */
                    currentAd.startTracking();
                }

                // A resume after a pause longer than the threshold counts one cycle and sends
                // resume; with a 300 ms threshold a 200 ms pause does neither. The loop compares
                // this count with cycleFrequency in state 4.
                if (oldState == 4 && elapsedTimeMillis > pauseThresholdMillis) {
                    LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:playing counter:" + currentAd.getCycleCount() + ":previous state PAUSED, elapsed is over "
                            + pauseThresholdMillis + " millis, update cycle counter and send resume tracking event!");

                    /** UPDATE CYCLE COUNTER */
                    currentAd.addCycleCount(1);

                    /** TRACKING resume */
                    trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.resume, getCompletionPercent(),
                            System.currentTimeMillis());
                }

                if (oldState == 2) {
                    // Play count grows once per start from PREPARED, not on resumes.
                    currentAd.addPlayCount(1);
                }

                break;

            case 4:

                int position2 = getMediaController().getPosition(0);

                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:state:" + MediaPlayerWrapper.stateToString(newState) + ":elapsed:" + elapsedTimeMillis
                        + ":video position:" + position2);

                // Uses the elapsed value passed in by the wrapper, so brief pauses do not send
                // pause events.
                if (elapsedTimeMillis > pauseThresholdMillis) {
                    /** TRACKING pause */
                    trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.pause, getCompletionPercent(),
                            System.currentTimeMillis());
                }
                break;

            case 5:

                /** Send final tracking event */
                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:media player state is PLAYBACK_COMPLETED, send complete tracking event and release MediaPlayer!");

                /** TRACKING */
                trackingSender.trackEvent(currentAd.getAdInfo(), TRACKING_EVENTS_TYPE.complete, 100, System.currentTimeMillis());

                // Complete is always tracked at 100 percent; then the listener is notified, the ad
                // marked played and the player released.
                onAdComplete();

                currentAd.markPlayed();

                /** release the player */
                this.mediaController.release();

                break;
            case -1:
                // Errors are handled elsewhere: lastError is already stored, and the loop releases
                // the player in state -1.
                LogUtil.debug(TAG, "OnAdMediaMediaPlayerWrapperChangeState:media player state is ERROR, do nothing!");
                break;

            default:
                break;
            }

        } catch (Exception e) {
            LogUtil.exception(TAG, "OnAdMediaMediaPlayerWrapperChangeState:Exception:", e, new Object[0]);
        }

    }

    @Keep
    public String getServerBaseUrl() {
        return baseServerUrl;
    }

    @Keep
    public AdMainController setBaseServerUrl(String baseServerUrl) {
        // Trimmed before storing; a null argument throws NullPointerException. The loader gets the
        // same URL through a static setter, which applies to the loader class as a whole.
        this.baseServerUrl = baseServerUrl.trim();
        
        AdVideoLoader.setBaseServerUrl(baseServerUrl.trim());
        
        return this;
    }

    public void setAdAvailableVideoListener(AdAvailableVideoListener listener) {
        // One listener at a time; a new call replaces the previous one.
        availableVideoListener = listener;
    }

    private void notifyVideosAvailable(int videosAvailable, boolean isAdShowing) {
        // All notify helpers do nothing when no listener is set.
        if (availableVideoListener != null) {
            availableVideoListener.onAdVideosAvailable(videosAvailable, isAdShowing);
        }
    }

    private void notifyAdFailedToLoad(int errorCode) {
        if (availableVideoListener != null) {
            LogUtil.verbose(TAG, "#### notifyOnAdFailedToLoad:errorCode:" + errorCode);
            availableVideoListener.onAdFailedToLoad(errorCode);
        }
    }

    private void notifyAdLoaded(boolean isAdShowing) {
        if (availableVideoListener != null) {
            LogUtil.verbose(TAG, "#### notifyOnAdLoaded");
            availableVideoListener.onAdLoaded(isAdShowing);
        }
    }

    private void notifyAdComplete() {
        if (availableVideoListener != null) {
            LogUtil.verbose(TAG, "#### notifyOnAdComplete");
            availableVideoListener.onAdComplete();
        }
    }

    @Override
    public void onAdVideosAvailable(int videosAvailable, boolean isAdShowing) {
        // Loader counts are forwarded as they come; the run loop also notifies count changes
        // itself, so the listener can hear of the same count from both.
        notifyVideosAvailable(videosAvailable, isAdShowing);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The listener hears of the failure first; error tracking follows only if an ad is
        // current, and any exception is logged.
        try {
            notifyAdFailedToLoad(errorCode);

            AdVideoLoader.VideoModel avm = getCurrentAd();
            if (avm != null) {
                trackingSender.trackError(avm.getAdInfo(), getCompletionPercent(), String.valueOf(errorCode));
            }
        } catch (Exception e) {
            LogUtil.exception(TAG, "onAdFailedToLoad", e, new Object[0]);
        }
    }

    @Override
    public void onAdLoaded(boolean isAdShowing) {
        notifyAdLoaded(isAdShowing);
    }

    @Override
    public void onAdComplete() {
        notifyAdComplete();
    }

    public boolean openAdUrl(AdVideoLoader.VideoModel videoModel) {
        try {
            // Any exception, such as missing click info or no activity able to handle the view
            // intent, makes this return false.
            String url = videoModel.getAdInfo().getClickInfo().getUrl();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.exception(TAG, "openAdUrl", e, new Object[0]);
            return false;
        }
        
        return true;
    }

    /**
     * The button click always logs, tracks and opens the URL, even when the ad was already
     * clicked, and then marks it clicked.
     */
    public void onAdClicked(String fromView) {

        AdVideoLoader.VideoModel videoModel = getCurrentAd();

        if (videoModel != null) {
            getEventLogger().logEvent(AdEventType.clickButton1, getCurrentAd(), fromView, null);

            /** track the click */
            trackingSender.trackClick(videoModel.getAdInfo(), getCompletionPercent());

            /** try to open an external URL */
            openAdUrl(videoModel);
            videoModel.setClicked(true);
        }

    }

    /**
     * Mute state is read from the wrapper and flipped, with tracking; nothing happens when no ad
     * is current.
     */
    public void onMuteToggled(String fromView) {

        AdVideoLoader.VideoModel videoModel = getCurrentAd();
        MediaPlayerWrapper mp = getMediaController();
        if (videoModel != null) {
            if (mp.isMuted()) {
                unmuteAds();
                trackingSender.trackEvent(videoModel.getAdInfo(), TRACKING_EVENTS_TYPE.unmute, getCompletionPercent(),
                        System.currentTimeMillis());
            } else {
                muteAds();
                trackingSender.trackEvent(videoModel.getAdInfo(), TRACKING_EVENTS_TYPE.mute, getCompletionPercent(),
                        System.currentTimeMillis());
            }
        }

    }

    /**
     * A video tap always logs and tracks the click, but opens the URL only on the first click of
     * the ad, including one made with the button.
     */
    public void onVideoClicked(String fromView) {

        AdVideoLoader.VideoModel videoModel = getCurrentAd();
        if (videoModel != null) {
            getEventLogger().logEvent(AdEventType.clickVideo, getCurrentAd(), fromView, null);

            /** track the click */
            trackingSender.trackClick(videoModel.getAdInfo(), getCompletionPercent());

            /**
             * Open the external URL, if it was not already opened
             */
            if (videoModel.isClicked() == false) {
                openAdUrl(videoModel);
                videoModel.setClicked(true);
            }

        }

    }

    /**
     * Change the MediaPlayer to the mute state and all the VIEWs to the mute
     * asset
     */

    private void muteAds() {
        // Mutes the player first, then updates each view; an exception is only logged, and views
        // after a failing one keep their old icon.
        try {
            getMediaController().mute();

            Iterator<AdUnitViewPlayer> it = playerSurfaces.keySet().iterator();
            while (it.hasNext()) {
                AdUnitViewPlayer adUnitViewPlayer = it.next();
                adUnitViewPlayer.showSpeakerOff();
            }
        } catch (Exception e) {
            LogUtil.exception(TAG, "setSpeakerOff", e, new Object[0]);
        }
    }

    /**
     * Change the MediaPlayer to the unmute state and all the VIEWs to the unmute
     * asset
     */
    private void unmuteAds() {
        try {
            // Mirror of muteAds: unmute the player, then show the speaker-on icon on each
            // registered view.
            getMediaController().unmute();

            Iterator<AdUnitViewPlayer> it = playerSurfaces.keySet().iterator();
            while (it.hasNext()) {
                AdUnitViewPlayer adUnitViewPlayer = it.next();
                adUnitViewPlayer.showSpeakerOn();
            }
        } catch (Exception e) {
            LogUtil.exception(TAG, "setSpeakerOn", e, new Object[0]);
        }
    }

    public void onAdEvent(String adId) {
    }

    public String getSdkVersion() {
        // Reported to the stats recorder in the constructor.
        return "1.9.8";
    }

    /**
     * Forwards activity pause and resume to the controller. The Handler is created without a
     * Looper argument, so it binds to the Looper of the thread that builds the controller, which
     * must have one.
     */
    private class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        /**
         * Set by the delayed check when the activity has stayed paused for at least a second; a
         * resume clears it.
         */
        private boolean pausedLongEnough = false;
        private boolean paused = false;
        private Runnable resumeCheck = null;
        private Handler handler = new Handler();

        @Override
        public void onActivityResumed(Activity activity) {
            paused = false;
            boolean wasPausedLongEnough = pausedLongEnough;
            // The flag is cleared on each resume so the next pause starts a new one-second check.
            pausedLongEnough = false;

            if ( resumeCheck!=null ) {
                // Cancels a pending check so a quick pause and resume never marks it paused long
                // enough.
                handler.removeCallbacks(resumeCheck);
            }

            AdMainController.this.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused = true;

            if ( resumeCheck!=null ) {
                handler.removeCallbacks(resumeCheck);
            }

            // The controller is muted and deactivated before the delayed check is posted.
            AdMainController.this.onPause();

            resumeCheck = new Runnable() {
                @Override
                public void run() {
                    if ( pausedLongEnough == false && paused == true ) {
                        pausedLongEnough = true;
                    }
                }
            };

            // After 1000 ms the check sets pausedLongEnough only if no resume arrived in between.
            handler.postDelayed(resumeCheck, 1000);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity clears every registered view, not only views from that
            // activity.
            AdMainController.this.clearPlayers();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }

    /**
     * Ad Quartiles calculation
     */
    public class QuartileTracker {
        /** flags for quartile tracking */
        private boolean firstQuartileSent = false;
        /**
         * Each sent flag is set by checkQuartiles after its event, so each quartile event goes out
         * at most once per tracker, and a new ad gets a new tracker.
         */
        private boolean midpointSent = false;
        private boolean thirdQuartileSent = false;

        /** to handle seek */
        private int lastQuartile = 0;

        /** the duration of the video */
        private int duration;

        /** the number of milliseconds for quartile */
        private int firstQuartileMillis;
        /**
         * Boundaries are multiples of the truncated quarter: duration 30001 gives 7500, 15000 and
         * 22500.
         */
        private int midpointMillis;
        private int thirdQuartileMillis;

        public boolean isFirstQuartileSent() {
            return firstQuartileSent;
        }

        public boolean isMidpointSent() {
            return midpointSent;
        }

        public boolean isThirdQuartileSent() {
            return thirdQuartileSent;
        }

        public void setFirstQuartileSent(boolean firstQuartileReceived) {
            this.firstQuartileSent = firstQuartileReceived;
        }

        public void setMidpointSent(boolean midpointReceived) {
            this.midpointSent = midpointReceived;
        }

        public void setThirdQuartileSent(boolean thirdQuartileReceived) {
            this.thirdQuartileSent = thirdQuartileReceived;
        }

        /**
         * Ctor of calculator
         * 
         * @param duration
         *            the duration in millis
         */
        public QuartileTracker(int duration) {
            // The duration comes from the wrapper at PREPARED; each boundary is a whole multiple
            // of the first one.
            this.duration = duration;
            this.firstQuartileMillis = (int) ((double) duration / 4.0);
            this.midpointMillis = 2 * firstQuartileMillis;
            this.thirdQuartileMillis = 3 * firstQuartileMillis;
        }

        /**
         * Compute the quartile of the given position and tell if it changed
         * 
         * @param millis
         *            the current position in millis seconds
         */
        public QuartileState update(int millis) {
            // Maps a position to quartile 0 to 3 with strict comparisons: for 30000 ms, 7500 stays
            // in 0 and 7501 is in 1. changed is true whenever the quartile differs from the last
            // call, including a move backwards after a seek.
            QuartileState q = new QuartileState();

            int current = 0;

            if (millis > this.thirdQuartileMillis) {
                current = 3;
            } else if (millis > this.midpointMillis) {
                current = 2;
            } else if (millis > this.firstQuartileMillis) {
                current = 1;
            }

            q.quartile = current;

            /** always update the lastQuartile */
            if (current != lastQuartile) {
                lastQuartile = current;
                q.changed = true;
            }
            return q;
        }

        /**
         * Returned object from update function
         * 
         */
        private class QuartileState {
            /**
             * Default false, so update reports no change unless the quartile moved.
             */
            boolean changed = false;
            int quartile = 0;
        }

    }
}
