/*
 * Schedules in-stream video ads against a host's content player and relays their lifecycle to an
 * InStreamAdListener. A 500 ms poll on a main-looper handler reads the content position from a
 * CEContentProgressProvider. Once the content duration is known, the poll builds a sorted map of
 * cue points from the placement's ad breaks. When the position reaches a cue point, or comes
 * within 30 s of the next one, it prepares a DisplayAd for that break and loads it.
 * displayListener turns DisplayAd callbacks into pause and resume requests. The host then calls
 * play() to put the ad view into the container. Ending, dismissing or failing calls stop(), which
 * releases the ad and restarts polling. Per-break state lives in AdBreakMgr, and the set of cue
 * points that had an impression keeps a break from being shown twice. The provider and listener
 * must be set before startAutoRequestAd().
 */
package com.torrobex.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.elderix.sdk.handler.LooperHandler;
import com.torrobex.sdk.log.AdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * As an ActivityStatusListener, activity pause stops the poll and activity resume restarts it, so
 * no content progress is read while the activity is in the background.
 */
public class InStreamAd implements ActivityStatusListener {

    /**
     * Lead time in milliseconds for preparing an upcoming break: with content at 50000 and the
     * next cue point at 70000, the offset of 20000 is below this value, so the break's DisplayAd
     * is built 20 s early and given that offset.
     */
    public static final int AD_PREPARE_ADVANCE_TIME = 30000;

    /**
     * Each of these -1 sentinels is what AdBreakMgr holds after reset() and what the public
     * getters return while the value is unknown.
     */
    public static final int CE_AD_BREAK_REMAIN_TIME_INVALID = -1;

    public static final int CE_AD_REMAIN_TIME_INVALID = -1;

    public static final int CE_CURRENT_AD_NUM_INVALID = -1;

    public static final int CE_TOTAL_AD_NUM_INVALID = -1;

    private Context context = null;

    private String placement = null;

    private DisplayAd displayAd = null;

    private ViewGroup container = null;

    private Handler handler = null;

    private CEContentProgressProvider contentProgressProvider = null;

    private CEAdSize adSize = null;

    private InStreamAdListener listener = null;

    private View dismissView = null;

    /**
     * Ascending copy of the cuePointMap keys, possibly minus one entry (see the near-duplicate
     * trim when cue points load); stays null until the first poll that sees the config ready and
     * serving.
     */
    private List<Long> cuePoints = null;

    /**
     * Fetched lazily, either in the poll or when a cue point is prepared, and kept for the life of
     * this object.
     */
    private List<CEAdBreak> adBreaks = null;

    /**
     * Set only once a positive content duration has been read, so the cue point map is rebuilt on
     * every poll until the player reports a duration.
     */
    private boolean cuePointsLoaded = false;

    private boolean testMode = false;

    /**
     * True from a successful play() until releaseAd(); while true the poll returns at once and
     * activity resume does not restart it.
     */
    private boolean adPlaying = false;

    /**
     * Limits cue point reports to one per startAutoRequestAd() call, which clears it again.
     */
    private boolean errorReported = false;

    /**
     * Once set, by the not-serving check or by certain DisplayAd error codes, polling stops and
     * activity resume no longer restarts it.
     */
    private boolean adFailed = false;

    private boolean autoRequestStarted = false;

    /**
     * Lets the anonymous listener and runnable pass this object to callbacks, where plain this
     * would mean the inner instance; its toString() also forms the log prefix.
     */
    private InStreamAd self = this;

    private AdBreakMgr adBreakMgr = null;

    /**
     * Cue point times that produced an impression; these are never prepared again, and polling
     * ends when every cue point is in here.
     */
    private HashSet<Long> impressionCuePoints = null;

    /**
     * Weak keys let obstruction views be garbage collected; the empty-string value carries no
     * meaning and only makes the map usable as a set.
     */
    private WeakHashMap<View, String> obstructionViews = null;

    /**
     * Cue points that were loaded without a ready ad; each gets only one such load attempt, while
     * cue points with a ready ad are loaded on every poll that finds no view.
     */
    private HashSet<Long> retriedCuePoints = null;

    private Map<String, Object> extraParams = null;

    /**
     * TreeMap keeps keys ascending, so its key set gives the cue points in order; each value is
     * the ad break scheduled at that content time.
     */
    private TreeMap<Long, CEAdBreak> cuePointMap = null;

    /**
     * Content position captured in play() and handed to the DisplayAd; for a post-roll it is the
     * content duration.
     */
    private long cuePointProgressTime = -1;

    /**
     * Read from the provider while cue points are not yet loaded; 0 while the player is not ready.
     */
    private long contentDuration = -1;

    private long adKey = -1;

    private RequestInfo requestInfo = null;

    /**
     * Each run performs one poll, and each poll that gets past its early returns posts this
     * runnable again 500 ms later. Callers remove pending posts before reposting so that only one
     * poll chain runs at a time.
     */
    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            pollContentProgress();
        }

    };

    /**
     * Receives the current DisplayAd's events and maps them onto AdBreakMgr state and listener
     * calls. Most handlers catch and log exceptions so that a failing host listener does not stop
     * the ad flow.
     */
    private DisplayAd.InStreamListener displayListener = new DisplayAd.InStreamListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onAdLoaded");

                // A null view here means rendering failed: the host gets error 111, and a resume
                // request as well if play() had already been called.
                adBreakMgr.setAdView(displayAd.getView());
                ad.setCuePointValue(adBreakMgr.getCuePointTime());
                if (adBreakMgr.getAdView() == null) {
                    if (listener != null) {
                        listener.onAdError(self, buildAdError(placement, 111, testMode));
                        if (adBreakMgr.isPlayed()) {
                            listener.onRequestContentResume(self, 0);
                        }
                    }
                } else {
                    // The pause request is sent only before play(), so the host pauses content and
                    // then calls play(); the break type falls back to 1 when no break is attached.
                    if (listener != null && !adBreakMgr.isPlayed()) {
                        int adBreakType = 1;
                        if (adBreakMgr.getAdBreak() != null) {
                            adBreakType = adBreakMgr.getAdBreak().getType();
                        }

                        listener.onRequestContentPause(self, adBreakType, adBreakMgr.getCuePointTime());
                    }
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onAdClicked");

                if (listener != null) {
                    listener.onAdClicked(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdDismiss(Ad ad) {
            // Unlike the other handlers, this one has no try/catch, so an exception from the
            // listener propagates to the caller.
            AdLog.log("INSTREAM_AD", self + "onAdDismiss");

            if (listener != null) {
                listener.onRequestContentResume(self, 0);
            }

            // stop() only acts if play() was called; otherwise it just logs.
            stop();
        }

        @Override
        public void onAdImpression(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onAdImpression");

                // Recording the cue point here is what stops later polls from preparing this break
                // again.
                impressionCuePoints.add(adBreakMgr.getCuePointTime());

                if (listener != null) {
                    listener.onAdImpression(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdMute(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onAdMute");

                if (listener != null) {
                    listener.onAdMute(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdUnmute(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onAdUnmute");

                if (listener != null) {
                    listener.onAdUnmute(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            try {
                AdLog.log("INSTREAM_AD", self + "onError: " + error.getErrorCode());

                // These codes mark the ad as failed, which halts polling; any other code leaves
                // polling free to try the cue point again on a later tick.
                switch (error.getErrorCode()) {
                    case 102:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                        adFailed = true;
                        break;
                    default:
                        break;
                }

                // After play() the content is asked to resume and the ad is released; before
                // play() the error is only reported, and the poll may load again.
                if (adBreakMgr.isPlayed()) {
                    if (listener != null) {
                        listener.onRequestContentResume(self, 0);
                    }

                    stop();
                } else {
                    if (listener != null) {
                        listener.onAdError(self, error);
                    }
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onVideoEnd(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onVideoEnd");

                // Resetting to the sentinel makes the next ad's first progress update in a type 2
                // break start its elapsed-time count from that ad's own duration.
                adBreakMgr.setAdRemainTime(CE_AD_REMAIN_TIME_INVALID);

                if (listener != null) {
                    listener.onVideoEnd(self);
                }

                // Content resumes only when the DisplayAd reports the whole break finished;
                // otherwise its next ad plays and these steps repeat.
                if (displayAd.isAdFinished()) {
                    if (listener != null) {
                        listener.onRequestContentResume(self, 0);
                    }

                    stop();
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onVideoProgress(Ad ad, int duration, int progress) {
            try {
                // The break is looked up by the prepared cue point time; with no cue point
                // prepared (-1) the lookup is null and only progress is forwarded.
                CEAdBreak adBreak = cuePointMap.get(adBreakMgr.getCuePointTime());

                if (adBreak != null) {
                    switch (adBreak.getType()) {
                        // Single-ad break. Example: duration 15000, progress 4000 gives an ad
                        // remaining time of 11000. With a latest non-skippable time of 5000, the
                        // break remaining time is 1000, meaning time until skipping is allowed.
                        // Negative results are clamped to 0.
                        case 1: {
                            adBreakMgr.setCurrentAdNum(1);
                            adBreakMgr.setTotalAdNum(1);

                            long adRemainTime = duration - progress;
                            adBreakMgr.setAdRemainTime(adRemainTime);

                            long nonSkipTime = -1;
                            if (adBreakMgr.getAdBreak() != null) {
                                nonSkipTime = adBreakMgr.getAdBreak().getLatestNonSkippableTime();
                            }
                            if (nonSkipTime >= 0 && nonSkipTime <= duration) {
                                adRemainTime = nonSkipTime - progress;
                            }

                            adRemainTime = adRemainTime > 0 ? adRemainTime : 0;
                            adBreakMgr.setAdBreakRemainTime(adRemainTime);
                            break;
                        }
                        // Break with a fixed time budget spread over several ads, so the total
                        // count is unknown. Elapsed time is the drop in this ad's remaining time
                        // since the last update. Example: on the first update with duration 10000
                        // and progress 2000, the remaining time goes from the seeded 10000 to
                        // 8000, so 2000 is subtracted from the break budget.
                        case 2: {
                            adBreakMgr.setTotalAdNum(CE_TOTAL_AD_NUM_INVALID);

                            if (adBreakMgr.getAdRemainTime() == CE_AD_REMAIN_TIME_INVALID) {
                                adBreakMgr.setAdRemainTime(duration);
                            }
                            // time played since the last progress update
                            long elapsedTime = adBreakMgr.getAdRemainTime() - (duration - progress);
                            adBreakMgr.setAdRemainTime(duration - progress);

                            if (adBreakMgr.getAdBreakRemainTime() == CE_AD_BREAK_REMAIN_TIME_INVALID) {
                                adBreakMgr.setAdBreakRemainTime(adBreak.getDuration());
                            }
                            long adBreakRemainTime = adBreakMgr.getAdBreakRemainTime() - elapsedTime;
                            adBreakMgr.setAdBreakRemainTime(adBreakRemainTime < 0 ? 0 : adBreakRemainTime);

                            // Once the budget is spent while the current ad still has more than 1
                            // s left, the non-skippable button is shown once per break and the
                            // content may resume, with the host told how much ad time is left.
                            if (adBreakMgr.getAdBreakRemainTime() <= 0) {
                                if (!adBreakMgr.isNonSkippableShown()) {
                                    if (adBreakMgr.getAdRemainTime() > 1000) {
                                        adBreakMgr.setNonSkippableShown();
                                        displayAd.showNonSkippableButton();

                                        if (listener != null) {
                                            listener.onRequestContentResume(self, adBreakMgr.getAdRemainTime());
                                        }
                                    }
                                }
                            }

                            break;
                        }
                        // Break with a maximum ad count: the total comes from the break, and no
                        // break-wide remaining time is tracked.
                        case 3: {
                            adBreakMgr.setTotalAdNum(adBreak.getMaxAd());
                            adBreakMgr.setAdRemainTime(duration - progress);
                            adBreakMgr.setAdBreakRemainTime(CE_AD_BREAK_REMAIN_TIME_INVALID);
                            break;
                        }
                    }
                }

                // Progress reaches the host only while an ad view exists.
                if (listener != null && adBreakMgr.getAdView() != null) {
                    listener.onProgress(self, duration, progress);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onVideoStart(Ad ad) {
            try {
                AdLog.log("INSTREAM_AD", self + "onVideoStart");

                if (listener != null) {
                    listener.onVideoStart(self);
                }

                // Consecutive videos from the same campaign count up, and a new campaign starts
                // again at 1: campaigns A, A, B give 1, 2, 1.
                if (adBreakMgr.getCampaignId() == null || !adBreakMgr.getCampaignId().equals(ad.getCampaignId())) {
                    adBreakMgr.setCurrentAdNum(1);
                    adBreakMgr.setCampaignId(ad.getCampaignId());
                } else {
                    adBreakMgr.setCurrentAdNum(adBreakMgr.getCurrentAdNum() + 1);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

    };

    /**
     * The placement is set on a fresh RequestInfo, and initialize() reads it back from there.
     */
    @Deprecated
    public InStreamAd(Context context, String placement, Map<String, Object> extraParams, ViewGroup container) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setPlacement(placement);
        initialize(context, extraParams, container, requestInfo);
    }

    /**
     * A null RequestInfo is replaced, and the given placement overrides any placement it already
     * carried.
     */
    @Deprecated
    public InStreamAd(Context context, String placement, Map<String, Object> extraParams, ViewGroup container, RequestInfo requestInfo) {
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
        }
        requestInfo.setPlacement(placement);
        initialize(context, extraParams, container, requestInfo);
    }

    /**
     * The placement comes only from requestInfo; with a null requestInfo the placement is null,
     * and ensureRequestInfo() creates an empty RequestInfo.
     */
    public InStreamAd(Context context, Map<String, Object> extraParams, ViewGroup container, RequestInfo requestInfo) {
        initialize(context, extraParams, container, requestInfo);
    }

    /**
     * Returns the first index whose cue point is at or after the given time, the last index if the
     * time is past them all, or -1 for a null or empty list. With [0, 60000, 120000]: time 0 gives
     * 0, 30000 gives 1, and 150000 gives 2.
     */
    private int findCuePointIndex(long cuePointProgressTime, List<Long> cuePoints) {
        int prevIdx = -1;

        if (cuePoints != null) {
            for (int i = 0; i < cuePoints.size(); i++) {
                if (cuePointProgressTime <= cuePoints.get(i)) {
                    return i;
                } else {
                    prevIdx = i;
                }
            }
        }

        return prevIdx;
    }

    /**
     * Codes 102, 107, 110 and 111 keep their code and get a matching message; any other code is
     * reported as 103 "No Fill Error". A null placement prints as "null", and test mode adds "Test
     * " before "AD".
     */
    private AdError buildAdError(String placement, int errorCode, boolean testMode) {
        placement = placement != null ? placement : "null";
        String type = testMode ? "Test " : "";
        String message;

        switch (errorCode) {
            case 107:
                message = String.format("Request %sAD(%s), Ad Not Serving Error", type, placement);
                break;
            case 102:
                message = String.format("Request %sAD(%s), Config not ready", type, placement);
                break;
            case 110:
                message = String.format("Request %sAD(%s), Parameter error", type, placement);
                break;
            case 111:
                message = String.format("Request %sAD(%s), AD render error", type, placement);
                break;
            default:
                message = String.format("Request %sAD(%s), No Fill Error", type, placement);
                errorCode = 103;
                break;
        }

        return new AdError(errorCode, message);
    }

    /**
     * Re-registers every stored view with the current DisplayAd; callers make sure displayAd is
     * non-null, since each new DisplayAd starts without them.
     */
    private void registerObstructions() {
        for (View view : obstructionViews.keySet()) {
            displayAd.registerViewObstruction(view);
        }
    }

    /**
     * Any earlier CE_CUE_POINT entry is removed first, so each request carries at most one. Type 1
     * becomes PREROLL, types 2 to 4 become MIDROLL and 5 becomes POSTROLL. These match the cue
     * point types used in buildCuePointMap. An unknown type returns after the removal and adds no
     * cue targeting.
     */
    private void setCuePointTargeting(int type) {
        if (requestInfo.getTargeting() != null) {
            requestInfo.getTargeting().remove("CE_CUE_POINT");
        }

        CETargeting targeting = new CETargeting();
        switch (type) {
            case 1:
                targeting.equal("PREROLL");
                break;
            case 2:
            case 3:
            case 4:
                targeting.equal("MIDROLL");
                break;
            case 5:
                targeting.equal("POSTROLL");
                break;
            default:
                return;
        }
        requestInfo.addTargeting("CE_CUE_POINT", targeting);
    }

    /**
     * Prepares, but does not load, the ad for the cue point at index. It resets the break state,
     * replaces any previous DisplayAd, and builds a new one with the forced in-stream parameters
     * and the lead time. checkCuePointAt() issues the load afterwards.
     */
    private void playCuePoint(int index, long timeOffset) {
        if (index < 0 || cuePoints == null) {
            return;
        }

        if (adBreaks == null) {
            adBreaks = I2WAPI.getAdBreaks(context, placement);
        }

        CEAdBreak adBreak = cuePointMap.get(cuePoints.get(index));

        // reset() also clears the played flag and the ad view, so the break and its cue time must
        // be set after it, not before.
        adBreakMgr.reset();
        adBreakMgr.setAdBreak(adBreak);
        adBreakMgr.setCuePointTime(cuePoints.get(index));

        if (displayAd != null) {
            displayAd.destroy();
            displayAd = null;
        }

        // Working on a copy keeps the forced keys below out of the caller's extraParams map.
        Map<String, Object> adParams = new HashMap<String, Object>();
        adParams.putAll(extraParams);

        // A caller-supplied SILENT_START is kept, but the five keys after it always override the
        // caller's values.
        if (!adParams.containsKey("SILENT_START")) {
            adParams.put("SILENT_START", false);
        }
        adParams.put("HIDE_WIFITAG", true);
        adParams.put("AUTO_PLAY", true);
        adParams.put("VIDEO_AUTO_REPEAT", false);
        adParams.put("HIDE_AD_SPONSOR_ICON", true);
        adParams.put("IN_STREAM_AD", true);
        // When the host supplies its own dismiss view for a type 1 break, the built-in
        // non-skippable button is hidden; play() adds that view over the ad.
        if (dismissView != null && adBreak.getType() == 1) {
            adParams.put(AdProperty.HIDE_NON_SKIPPABLE_BUTTON, true);
        }

        // Placement and a timeout of 0 are reapplied before cue targeting is added, so the request
        // passed to the new DisplayAd carries both.
        ensureRequestInfo();
        if (adBreak.getCuePoint() != null) {
            setCuePointTargeting(adBreak.getCuePoint().getType());
        }

        displayAd = new DisplayAd(context, adParams, adBreak, timeOffset, true, requestInfo);
        displayAd.setInStreamListener(displayListener);
        displayAd.setAdSize(adSize);
        displayAd.setIsVideoAutoRepeat(false);
        displayAd.setDismissView(dismissView);

        registerObstructions();
    }

    /**
     * Sends one report per startAutoRequestAd() run: code 1 when cue points were built, 102 when
     * none were, and 110 when the provider or container is missing.
     */
    private void reportCuePointError(long contentDuration, int errCode) {
        if (errorReported) {
            return;
        }

        errorReported = true;
        I2WAPI.reportCuePointError(context, placement, contentDuration, adKey, errCode, requestInfo);
    }

    /**
     * One scheduling decision for a content position. If the config is ready but not serving, it
     * fails with 107 and stops. At or past an un-impressed cue point, it prepares and loads that
     * break. Before a cue point whose predecessor never had an impression, it loads the missed
     * predecessor now. Otherwise it prepares the next break up to 30 s early.
     */
    private void checkCuePointAt(long contentProgressTime, List<Long> cuePoints, HashSet<Long> impressions, long playedCuePointTime) {
        if (I2WAPI.isConfigReady(context) && !I2WAPI.isAdServing(context)) {
            AdLog.log("INSTREAM_AD", self + "Ad not serving error");
            adFailed = true;
            if (listener != null) {
                listener.onAdError(self, buildAdError(placement, 107, testMode));
            }
            return;
        } else {
            AdLog.log("INSTREAM_AD", "Content current position: " + contentProgressTime);
            // A position of -1, used by the poll when the player is not ready after an impression,
            // skips scheduling for this tick.
            if (contentProgressTime >= 0) {
                int index = findCuePointIndex(contentProgressTime, cuePoints);
                if (index >= 0) {
                    long cuePoint = cuePoints.get(index);

                    if (contentProgressTime >= cuePoint) {
                        if (!impressions.contains(cuePoint)) {
                            requestInfo.setCuePointTime(cuePoint);

                            // The DisplayAd is rebuilt only when a different cue point was
                            // prepared, so one still loading across ticks is not destroyed.
                            if (playedCuePointTime != cuePoint) {
                                playCuePoint(index, 0);
                            }

                            // Loading repeats on each tick until a view arrives; without a ready
                            // ad, each cue point gets only one attempt, recorded in
                            // retriedCuePoints.
                            if (adBreakMgr.getAdView() == null) {
                                if (I2WAPI.hasReadyAd(context, requestInfo)) {
                                    displayAd.loadAd(false, adKey, requestInfo);
                                } else if (!retriedCuePoints.contains(cuePoint)) {
                                    retriedCuePoints.add(cuePoint);
                                    displayAd.loadAd(false, adKey, requestInfo);
                                }
                            }
                        }
                    } else {
                        // Example with cue points [0, 60000] at position 45000: index is 1. If 0
                        // already had an impression, the next break is prepared with offset 15000.
                        // If not, the branch below plays the missed pre-roll at 0.
                        if (index == 0 || impressions.contains(cuePoints.get(index - 1))) {
                            if (cuePoint > contentProgressTime) {
                                long timeOffset = cuePoint - contentProgressTime;

                                if (timeOffset < AD_PREPARE_ADVANCE_TIME) {
                                    if (playedCuePointTime != cuePoint && !impressions.contains(cuePoint)) {
                                        playCuePoint(index, timeOffset);
                                    }
                                }
                            }
                        } else {
                            // The earlier cue point was passed without an impression, so it is
                            // loaded now instead of waiting for the next one.
                            cuePoint = cuePoints.get(index - 1);
                            requestInfo.setCuePointTime(cuePoint);

                            if (playedCuePointTime != cuePoint) {
                                playCuePoint(index - 1, 0);
                            }

                            if (adBreakMgr.getAdView() == null) {
                                if (I2WAPI.hasReadyAd(context, requestInfo)) {
                                    displayAd.loadAd(false, adKey, requestInfo);
                                } else if (!retriedCuePoints.contains(cuePoint)) {
                                    retriedCuePoints.add(cuePoint);
                                    displayAd.loadAd(false, adKey, requestInfo);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    private void initialize(Context context, Map<String, Object> extraParams, ViewGroup container,
                            RequestInfo requestInfo) {
        this.context = context;
        this.placement = requestInfo != null ? requestInfo.getPlacement() : null;
        this.extraParams = extraParams == null ? new HashMap<String, Object>() : extraParams;
        this.container = container;

        // The handler runs on the main looper, so each poll, and every listener call made from a
        // poll, runs on the main thread.
        this.handler = new LooperHandler(context.getMainLooper());
        this.impressionCuePoints = new HashSet<Long>();
        this.retriedCuePoints = new HashSet<Long>();
        this.adBreakMgr = new AdBreakMgr();
        this.cuePointMap = new TreeMap<Long, CEAdBreak>();
        // Test mode and the ad key are read once here, and both are reused in error messages and
        // every load request.
        this.testMode = I2WAPI.isTestMode(context);
        this.adKey = I2WAPI.getAdKey(context);
        this.obstructionViews = new WeakHashMap<View, String>();
        this.requestInfo = requestInfo;

        ensureRequestInfo();
    }

    /**
     * Maps content times to breaks, using only cue points of types 1 to 5. Type 1 sits at 0 and
     * type 5 at the duration; both replace any existing entry. Type 3 uses absolute times, type 4
     * uses percentages, and type 2 repeats an interval; these three skip existing keys and times
     * past the duration, so the first break wins.
     */
    private TreeMap<Long, CEAdBreak> buildCuePointMap(long totalDuration, List<CEAdBreak> adBreaks) {
        TreeMap<Long, CEAdBreak> cuePointMap = new TreeMap<Long, CEAdBreak>();
        if (adBreaks != null) {
            for (CEAdBreak adBreak : adBreaks) {
                CECuePoint cuePoint = adBreak.getCuePoint();
                if (cuePoint != null) {
                    switch (cuePoint.getType()) {
                        case 1:
                            cuePointMap.put((long)0, adBreak);
                            break;

                        case 3:
                            if (cuePoint.getMidParams() != null && totalDuration > 0) {
                                for (Long time : cuePoint.getMidParams()) {
                                    if (!cuePointMap.containsKey(time) && time <= totalDuration) {
                                        cuePointMap.put(time, adBreak);
                                    }
                                }
                            }
                            break;

                        case 4:
                            if (cuePoint.getMidParams() != null && totalDuration > 0) {
                                for (Long percent : cuePoint.getMidParams()) {
                                    // Percent of the duration, truncated: 50 with a duration of
                                    // 150000 gives 75000.
                                    long time = (long)(totalDuration * (percent / 100.0));
                                    if (!cuePointMap.containsKey(time) && time <= totalDuration) {
                                        cuePointMap.put(time, adBreak);
                                    }
                                }
                            }
                            break;

                        case 2:
                            if (cuePoint.getMidParams() != null && totalDuration > 0) {
                                // Only the first value is used. An interval of 60000 with a
                                // duration of 150000 gives a count of 2, placing breaks at 60000
                                // and 120000.
                                long interval = (Long)cuePoint.getMidParams().get(0);
                                if (interval > 0 && interval <= totalDuration) {
                                    long count = totalDuration / interval;
                                    for (int i = 0; i < count; i++) {
                                        long time = interval + interval * i;
                                        if (!cuePointMap.containsKey(time) && time <= totalDuration) {
                                            cuePointMap.put(interval + interval * i, adBreak);
                                        }
                                    }
                                }
                            }
                            break;

                        case 5:
                            if (totalDuration > 0) {
                                cuePointMap.put(totalDuration, adBreak);
                            }
                            break;
                    }
                }
            }
        }

        return cuePointMap;
    }

    /**
     * Any early return skips the repost, so polling halts until stop(), activity resume or
     * startAutoRequestAd() posts it again. The checks end polling during playback, after
     * destroy(), after a failure, and once every cue point has had an impression.
     */
    private void pollContentProgress() {
        try {
            if (adPlaying) {
                return;
            }

            if (context == null) {
                return;
            }

            if (adBreakMgr.isPlayed()) {
                return;
            }

            if (contentProgressProvider == null) {
                return;
            }

            if (adFailed) {
                return;
            }

            // A placement whose only break is a pre-roll is finished after its single impression.
            if (adBreaks != null && adBreaks.size() == 1) {
                if (adBreaks.get(0).getCuePoint() != null &&
                    adBreaks.get(0).getCuePoint().getType() == 1 &&
                    impressionCuePoints.size() == 1) {
                    return;
                }
            }

            if (cuePointsLoaded && cuePoints.size() == impressionCuePoints.size()) {
                return;
            }

            // While the player is not ready the position counts as 0, so a pre-roll can be
            // prepared before playback starts. After the first impression, not-ready becomes -1
            // instead, which checkCuePointAt ignores.
            long contentProgressTime = contentProgressProvider.isContentPlayerReady() ?
                    contentProgressProvider.getContentCurrentPosition() : 0;
            if (!impressionCuePoints.isEmpty() && !contentProgressProvider.isContentPlayerReady()) {
                contentProgressTime = -1;
            }

            if (!cuePointsLoaded) {
                if (I2WAPI.isConfigReady(context) && I2WAPI.isAdServing(context)) {
                    if (adBreaks == null) {
                        adBreaks = I2WAPI.getAdBreaks(context, placement);
                    }

                    contentDuration = contentProgressProvider.isContentPlayerReady() ?
                            contentProgressProvider.getContentTotalDuration() : 0;

                    // With a duration of 0, only the type 1 entry at 0 can be built. Later polls
                    // with a real duration merge in the remaining cue points.
                    cuePointMap.putAll(buildCuePointMap(contentDuration, adBreaks));
                    cuePoints = new ArrayList<Long>(Arrays.asList((Long[]) cuePointMap.keySet()
                            .toArray(new Long[cuePointMap.size()])));

                    // Cue points built from a zero duration are still checked this tick (allowing
                    // a pre-roll), but they are not marked loaded, and no error is reported.
                    if (contentDuration > 0) {
                        cuePointsLoaded = true;

                        if (cuePoints.size() <= 0) {
                            AdLog.log("INSTREAM_AD", self + "Cue point config not ready");
                            reportCuePointError(contentProgressProvider.getContentTotalDuration(), 102);

                            if (listener != null) {
                                listener.onAdError(self, buildAdError(placement, 102, testMode));
                            }

                            return;
                        } else {
                            reportCuePointError(contentProgressProvider.getContentTotalDuration(), 1);
                        }

                        // A second-last cue point within 1 s of the last is dropped from the list:
                        // [0, 60000, 119500, 120000] loses 119500. The map keeps its entry, and
                        // the impression-count check then compares against the shorter list.
                        int size = cuePoints.size();
                        if (size > 2) {
                            long lastTime = cuePoints.get(size - 1);
                            long secondLastTime = cuePoints.get(size - 2);
                            if (lastTime - secondLastTime < 1000) {
                                cuePoints.remove(size - 2);
                            }
                        }

                        if (listener != null) {
                            listener.onCuePointsReady(self);
                        }
                    }
                }
            }

            // Schedules against the currently prepared cue time, then keeps the chain alive with a
            // repost 500 ms later.
            checkCuePointAt(contentProgressTime, cuePoints, impressionCuePoints,
                    adBreakMgr.getCuePointTime());
            handler.postDelayed(pollRunnable, 500);
        } catch(Exception e) {
            Log.e("INSTREAM_AD", e.getMessage(), e);
        }
    }

    /**
     * Undoes play(): removes the ad view and, for type 1 breaks, the dismiss view from the
     * container, then stops and destroys the DisplayAd. Resetting the manager last matters because
     * the removal reads the view and the break from it, and the reset also clears the played flag.
     */
    private void releaseAd() {
        adPlaying = false;
        if (container != null) {
            if (dismissView != null && adBreakMgr.getAdBreak() != null &&
                    adBreakMgr.getAdBreak().getType() == 1) {
                container.removeView(dismissView);
            }
            if (adBreakMgr.getAdView() != null) {
                container.removeView(adBreakMgr.getAdView());
            }
        }

        if (displayAd != null) {
            displayAd.stop();
            displayAd.destroy();
            displayAd = null;
        }

        adBreakMgr.reset();
    }

    /**
     * The placement field always overwrites whatever placement the RequestInfo held, and the
     * timeout is forced to 0.
     */
    private void ensureRequestInfo() {
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
        }
        requestInfo.setPlacement(placement);
        requestInfo.setTimeout(0);
    }

    /**
     * Runs one extra check at the content duration when the last cue point sits exactly there,
     * such as a type 5 post-roll, because a poll may never observe that final position.
     */
    public void contentComplete() {
        if (context == null) {
            AdLog.log("INSTREAM_AD", self + "contentComplete(), context is null");
            return;
        } else {
            AdLog.log("INSTREAM_AD", self + "contentComplete()");
        }

        if (cuePoints != null && cuePoints.size() > 0) {
            if (contentDuration == cuePoints.get(cuePoints.size() - 1)) {
                checkCuePointAt(contentDuration, cuePoints, impressionCuePoints, adBreakMgr.getCuePointTime());
            }
        }
    }

    /**
     * Clearing context and listener makes later polls, play() and stop() return early and silences
     * callbacks; the handler's pending poll is removed first.
     */
    public void destroy() {
        AdLog.log("INSTREAM_AD", self + "destroy()");

        handler.removeCallbacks(pollRunnable);

        releaseAd();

        context = null;
        listener = null;
    }

    /**
     * Get remaining time of the current ad break.
     */
    public long getAdBreakRemainTime() {
        AdLog.log("INSTREAM_AD", self + "getAdBreakRemainTime(): " + adBreakMgr.getAdBreakRemainTime());
        return adBreakMgr.getAdBreakRemainTime();
    }

    /**
     * Get remaining time of the current ad.
     */
    public long getAdRemainTime() {
        AdLog.log("INSTREAM_AD", self + "getAdRemainTime(): " + adBreakMgr.getAdRemainTime());
        return adBreakMgr.getAdRemainTime();
    }

    /**
     * Get a list of all cue points sorted in ascending order.
     */
    public List<Long> getCuePoints() {
        AdLog.log("INSTREAM_AD", self + "getCuePoints(): " + (cuePoints != null ? cuePoints.toString() : "null"));
        // The copy keeps callers from changing the list that scheduling uses.
        return new ArrayList<Long>(cuePoints);
    }

    /**
     * Get current playing ad index in current ad break.
     */
    public int getCurrentAdNum() {
        AdLog.log("INSTREAM_AD", self + "getCurrentAdNum(): " + adBreakMgr.getCurrentAdNum());
        return adBreakMgr.getCurrentAdNum();
    }

    /**
     * Get extra data of the current display ad, or null if there is none.
     */
    public JSONObject getExtra() {
        if (displayAd != null) {
            return displayAd.getExtra();
        }
        return null;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * Get total ad number in current ad break or -1 on unknown.
     */
    public int getTotalAdNum() {
        AdLog.log("INSTREAM_AD", self + "getTotalAdNum(): " + adBreakMgr.getTotalAdNum());
        return adBreakMgr.getTotalAdNum();
    }

    @Override
    public void onActivityPause() {
        AdLog.log("INSTREAM_AD", self + "Activity Pause, Ad Playing: " + adPlaying);

        // Only polling stops; an ad already on screen is left as it is.
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onActivityResume() {
        AdLog.log("INSTREAM_AD", self + "Activity Resume, Ad Playing: " + adPlaying);

        // The pending poll is removed first, so a resume never starts a second chain.
        handler.removeCallbacks(pollRunnable);

        if (!adPlaying && context != null && listener != null && !adFailed) {
            handler.post(pollRunnable);
        }
    }

    /**
     * Start playing the prepared ad.
     */
    public void play() {
        // The break is marked played before the view check, so the failure path's stop() (which
        // requires played) actually releases the ad and restarts polling.
        if (adBreakMgr.isPlayed()) {
            AdLog.log("INSTREAM_AD", self + "play(), ad played");
            return;
        } else if (context == null) {
            AdLog.log("INSTREAM_AD", self + "play(), context is null");
            return;
        } else {
            AdLog.log("INSTREAM_AD", self + "play()");
        }

        adBreakMgr.markPlayed();
        // Polling stays off for the whole ad; stop() restarts it.
        handler.removeCallbacks(pollRunnable);

        if (adBreakMgr.getAdView() != null && container != null) {
            if (displayAd != null) {
                if (contentProgressProvider != null) {
                    cuePointProgressTime = contentProgressProvider.getContentCurrentPosition();

                    // For a post-roll (cue type 5), the content duration is passed instead of the
                    // player's position.
                    if (adBreakMgr.getAdBreak() != null && adBreakMgr.getAdBreak().getCuePoint() != null &&
                            adBreakMgr.getAdBreak().getCuePoint().getType() == 5) {
                        cuePointProgressTime = contentDuration;
                    }

                    displayAd.setCuePointProgressTime(cuePointProgressTime);
                }
                displayAd.play();
            }

            // Set before the views are added, so a poll running in between cannot prepare another
            // break.
            adPlaying = true;

            container.addView(adBreakMgr.getAdView());
            // The dismiss view is added only for type 1 breaks, the same condition releaseAd()
            // uses to remove it.
            if (dismissView != null && adBreakMgr.getAdBreak() != null &&
                    adBreakMgr.getAdBreak().getType() == 1) {
                container.addView(dismissView);
            }
        } else {
            // No rendered view: the host gets error 111 and a resume request, then the break is
            // released.
            if (listener != null) {
                listener.onAdError(self, buildAdError(placement, 111, testMode));
                listener.onRequestContentResume(self, 0);
            }

            stop();
        }
    }

    /**
     * Register friendly obstructions.
     */
    public void registerFriendlyObstruction(List<View> views) {
        AdLog.log("INSTREAM_AD", self + "registerFriendlyObstruction(" + views + ")");
        // Views are kept weakly for later DisplayAds and registered at once when one exists; null
        // or empty lists are ignored.
        if (views != null && views.size() > 0) {
            for (View view : views) {
                obstructionViews.put(view, "");
            }
            if (displayAd != null) {
                registerObstructions();
            }
        }
    }

    /**
     * Register a view to control the dismiss event.
     */
    public void registerViewForDismiss(View dismissView) {
        AdLog.log("INSTREAM_AD", self + "registerViewForDismiss(" + dismissView + ")");
        // Takes effect when the next break is prepared and played; it is not applied to an ad
        // already built.
        this.dismissView = dismissView;
    }

    /**
     * Set the ad listener.
     */
    public void setAdListener(InStreamAdListener listener) {
        AdLog.log("INSTREAM_AD", self + "setAdListener(" + listener + ")");
        this.listener = listener;
    }

    /**
     * Set an ad content size.
     */
    public void setAdSize(CEAdSize adSize) {
        AdLog.log("INSTREAM_AD", self + "setAdSize(" +
                (adSize != null ? "width: " + adSize.getWidth() + ", height: " + adSize.getHeight() : "null") + ")");

        // Resizes the current ad at once and applies to each DisplayAd created later.
        this.adSize = adSize;
        if (displayAd != null) {
            displayAd.resize(this.adSize);
        }
    }

    /**
     * Set a content progress provider to provide the content progress time.
     */
    public void setContentProgressProvider(CEContentProgressProvider contentProgressProvider) {
        AdLog.log("INSTREAM_AD", self + "setContentProgressProvider(" + contentProgressProvider + ")");
        this.contentProgressProvider = contentProgressProvider;
    }

    /**
     * A placement already set on the given RequestInfo is kept here, but the next prepared cue
     * point replaces it with this object's placement through ensureRequestInfo().
     */
    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        if (this.requestInfo.getPlacement() == null) {
            this.requestInfo.setPlacement(this.placement);
        }
    }

    /**
     * Auto request ad when playing content.
     */
    public void startAutoRequestAd() {
        // Both a progress provider and a container are required; otherwise the failure is reported
        // with code 110, using duration -1 when there is no provider.
        if (contentProgressProvider == null || container == null) {
            AdLog.log("INSTREAM_AD", self + "startAutoRequestAd() but content process provider is null or container is null");
            reportCuePointError(contentProgressProvider != null ?
                    contentProgressProvider.getContentTotalDuration() : -1, 110);

            if (listener != null) {
                listener.onAdError(self, buildAdError(placement, 110, testMode));
            }

            return;
        } else {
            AdLog.log("INSTREAM_AD", self + "startAutoRequestAd()");
        }

        // Clearing the flag allows one new cue point report for this run.
        errorReported = false;

        // I2WAPI.startAutoRequest receives this object only once per instance, however often auto
        // request is restarted.
        if (!autoRequestStarted) {
            autoRequestStarted = true;
            I2WAPI.startAutoRequest(context, this);
        }
        // Any pending poll is dropped, then one runs right away and schedules its own successors.
        handler.removeCallbacks(pollRunnable);
        pollContentProgress();
    }

    /**
     * Stop the playing ad and resume polling the content progress.
     */
    public synchronized void stop() {
        // Acts only after play(); a break that was prepared but not played is left in place.
        if (!adBreakMgr.isPlayed()) {
            AdLog.log("INSTREAM_AD", self + "stop(), ad does not play");
            return;
        }

        handler.removeCallbacks(pollRunnable);

        // Releasing also resets the played flag, so the next poll can prepare the next cue point.
        releaseAd();

        if (context == null) {
            AdLog.log("INSTREAM_AD", self + "stop(), context is null");
            return;
        }

        AdLog.log("INSTREAM_AD", self + "stop()");
        // Posted rather than called, so the next poll runs after the current callback has
        // returned.
        handler.post(pollRunnable);
    }

    @Override
    public String toString() {
        // Log prefix built from the thread id, ad key, cue progress time, content duration, loaded
        // flag and context hash.
        return new StringBuilder()
                .append("tid[").append(Thread.currentThread().getId()).append("]")
                .append("Key[").append(adKey).append("]")
                .append("CPPT[").append(cuePointProgressTime).append("]")
                .append("CTD[").append(contentDuration).append("]")
                .append("CCP[").append(cuePointsLoaded).append("]")
                .append("CTX[").append(context != null ? context.hashCode() : "null").append("]")
                .append("=> ")
                .toString();
    }

    /*package*/class AdBreakMgr {

        /**
         * Per-break state, shared between scheduling and the DisplayAd callbacks; reset() restores
         * every field's default when a new break is prepared and when an ad is released.
         */
        private CEAdBreak adBreak = null;

        private int currentAdNum = CE_CURRENT_AD_NUM_INVALID;

        private int totalAdNum = CE_TOTAL_AD_NUM_INVALID;

        /**
         * -1 means no cue point is prepared; checkCuePointAt compares against it to avoid
         * rebuilding a DisplayAd that is already loading.
         */
        private long cuePointTime = -1;

        /**
         * The remaining-time fields are written by the progress callback and read back by the
         * public getters.
         */
        private long adBreakRemainTime = CE_AD_BREAK_REMAIN_TIME_INVALID;

        private long adRemainTime = CE_AD_REMAIN_TIME_INVALID;

        private String campaignId = null;

        /**
         * Ensures the non-skippable button and its resume request happen at most once per break.
         */
        private boolean nonSkippableShown = false;

        /**
         * Set by play() and cleared by reset(); it gates stop(), the poll and several callbacks'
         * resume requests.
         */
        private boolean played = false;

        private View adView = null;

        CEAdBreak getAdBreak() {
            return adBreak;
        }

        int getCurrentAdNum() {
            return currentAdNum;
        }

        void setCurrentAdNum(int currentAdNum) {
            this.currentAdNum = currentAdNum;
        }

        long getCuePointTime() {
            return cuePointTime;
        }

        void setCuePointTime(long cuePointTime) {
            this.cuePointTime = cuePointTime;
        }

        int getTotalAdNum() {
            return totalAdNum;
        }

        void setTotalAdNum(int totalAdNum) {
            this.totalAdNum = totalAdNum;
        }

        long getAdBreakRemainTime() {
            return adBreakRemainTime;
        }

        void setAdBreakRemainTime(long adBreakRemainTime) {
            this.adBreakRemainTime = adBreakRemainTime;
        }

        long getAdRemainTime() {
            return adRemainTime;
        }

        void setAdRemainTime(long adRemainTime) {
            this.adRemainTime = adRemainTime;
        }

        String getCampaignId() {
            return campaignId;
        }

        void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        boolean isNonSkippableShown() {
            return nonSkippableShown;
        }

        void setNonSkippableShown() {
            this.nonSkippableShown = true;
        }

        boolean isPlayed() {
            return played;
        }

        void markPlayed() {
            played = true;
        }

        View getAdView() {
            return adView;
        }

        void setAdView(View adView) {
            this.adView = adView;
        }

        void setAdBreak(CEAdBreak adBreak) {
            this.adBreak = adBreak;
        }

        /**
         * Clears the played flag along with everything else, which is what lets a released break's
         * successor be prepared and played.
         */
        void reset() {
            adBreak = null;
            adView = null;
            cuePointTime = -1;
            currentAdNum = -1;
            totalAdNum = -1;
            adBreakRemainTime = CE_AD_BREAK_REMAIN_TIME_INVALID;
            adRemainTime = CE_AD_REMAIN_TIME_INVALID;
            campaignId = null;
            nonSkippableShown = false;
            played = false;
        }

    }

    /**
     * Provides the progress of the content video.
     */
    public static interface CEContentProgressProvider {

        /**
         * Get current time of duration of the content.
         */
        public long getContentCurrentPosition();

        /**
         * Get total time duration of the content.
         */
        public long getContentTotalDuration();

        /**
         * Check whether video content player is ready.
         */
        public boolean isContentPlayerReady();

    }

    /**
     * Ad callback interface.
     */
    public static interface InStreamAdListener {

        /**
         * It is called when the ad is clicked.
         */
        public void onAdClicked(InStreamAd ad);

        /**
         * It is called when the ad is impressed.
         */
        public void onAdImpression(InStreamAd ad);

        /**
         * It is called when error occurs.
         */
        public void onAdError(InStreamAd ad, AdError e);

        /**
         * It is called when cue points are loaded.
         */
        public void onCuePointsReady(InStreamAd ad);

        /**
         * It is called when content video playback is ready to be paused.
         */
        public void onRequestContentPause(InStreamAd ad, int type, long cuePointTime);

         /**
         * It is called when content video playback is ready to be resumed.
         */
        public void onRequestContentResume(InStreamAd ad, long adRemainTime);

        /**
         * It is called when ad begins playing.
         */
        public void onVideoStart(InStreamAd ad);

        /**
         * It is called when ad playback ends.
         */
        public void onVideoEnd(InStreamAd ad);

        /**
         * It is called when the ad video progresses.
         */
        public void onProgress(InStreamAd ad, long result, long progress);

        /**
         * It is called when user mute the video.
         */
        public void onAdMute(InStreamAd ad);

        /**
         * It is called when user unmute the video.
         */
        public void onAdUnmute(InStreamAd ad);

    }

}
