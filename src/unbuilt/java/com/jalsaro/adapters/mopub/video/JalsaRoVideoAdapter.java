/*
 * Bridges MoPub rewarded video to the SDK's VideoAd. MoPub first calls checkAndInitializeSdk,
 * which reads the customer id and the appId, unitId and appKey server extras and initializes the
 * SDK at most once per adapter. It then calls loadWithSdkInitialized, which takes an optional
 * VideoConfig from the mediation settings, starts a 20-second load timeout and builds a fresh
 * VideoAd. A non-null mTimer marks a pending load: onAdLoaded and some error codes report to MoPub
 * only while it is set, so after a timeout they are dropped. Playback events are forwarded to
 * MoPubRewardedVideoManager keyed by unitId.
 */
package com.jalsaro.adapters.mopub.video;

import android.app.Activity;
import android.text.TextUtils;

import com.jalsaro.core.api.AdError;
import com.jalsaro.core.api.SDK;
import com.jalsaro.video.api.VideoAd;
import com.jalsaro.video.api.VideoAdListener;
import com.jalsaro.video.api.VideoAdResult;
import com.jalsaro.video.api.VideoConfig;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.CustomEventRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 类描述: 视频处理代理类
 */
public class JalsaRoVideoAdapter extends CustomEventRewardedVideo implements VideoAdListener {

    /**
     * JSON form of the server extras. If building it fails, it stays null; the optString reads
     * then throw, their catch swallows the exception, and the ids are left unchanged.
     */
    private JSONObject serverParams;
    private VideoAd mVideoAd;
    private VideoConfig config;
    /**
     * Set only after a successful SDK.init, so later checks do not initialize again. It stays
     * false while appId or appKey is empty, which makes checkAndInitializeSdk return false.
     */
    boolean isInitialized = false;
    private String appid = "";
    private String appkey = "";
    /**
     * Read from the server extras. It serves both as the network id returned to MoPub and as the
     * key for most MoPubRewardedVideoManager calls, and it is empty until checkAndInitializeSdk
     * reads it.
     */
    private String unitId = "";
    private String userId = "";
    /**
     * Timeout timer for the current load; non-null means the load has not yet been reported.
     */
    Timer mTimer;
    TimerTask mTimerTask;

    /**
     * 视频广告的关闭回调
     */
    @Override
    public void onAdClose(VideoAdResult videoAdResult) {
        // Closing is reported under unitId whatever the VideoAdResult holds.
        MoPubRewardedVideoManager.onRewardedVideoClosed(JalsaRoVideoAdapter.class, unitId);
    }

    /**
     * 视频广告出错时候的回调
     *
     * @param error 错误
     */
    @Override
    public void onAdError(AdError error) {
        //通过不同的错误码 反馈对应的错误信息
        if (error.getCode() == 3 || error.getCode() == 2 || error.getCode() == 2 || error.getCode() == 7) {
            // These codes fail the load only while a load is pending, so an error arriving after
            // success or timeout is ignored.
            if (mTimer != null) {
                stopTimer();
                MoPubRewardedVideoManager.onRewardedVideoLoadFailure(JalsaRoVideoAdapter.class, unitId, MoPubErrorCode.UNSPECIFIED);
            }
        } else if (error.getCode() == 304) {
            // This code is reported as a playback error rather than a load failure.
            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(JalsaRoVideoAdapter.class, unitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        } else {
            // Any other code fails the load even when no load is pending.
            stopTimer();
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(JalsaRoVideoAdapter.class, unitId, MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdLoaded() {
        // Success is reported only while the timeout is pending. A load that finishes after the
        // timeout has already reported failure is dropped.
        if (mTimer != null) {
            stopTimer();
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(JalsaRoVideoAdapter.class, unitId);
        }
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    /**
     * 视频广告播放开始的回调
     */
    @Override
    public void onAdVideoStart() {
        MoPubRewardedVideoManager.onRewardedVideoStarted(JalsaRoVideoAdapter.class, unitId);
    }

    /**
     * 视频广告播放完成的回调
     */
    @Override
    public void onAdVideoComplete() {
        // Completion passes a null network id instead of unitId, plus a success reward with an
        // empty label and amount 0.
        MoPubRewardedVideoManager.onRewardedVideoCompleted(JalsaRoVideoAdapter.class, null, MoPubReward.success("", 0));
    }

    @Override
    public void onAdClicked() {
        MoPubRewardedVideoManager.onRewardedVideoClicked(JalsaRoVideoAdapter.class, unitId);
    }

    @Override
    public void installedCallback() {

    }

    @Override
    public void onADS2SCallback(boolean autoDelay) {

    }


    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
        if (localExtras != null) {
            Object customerId = localExtras.get("Rewarded-Video-Customer-Id");

            // Only a String value becomes the user id; any other type keeps the previous userId.
            if (customerId instanceof String) {
                userId = ((String) customerId).toString();
            }
        }
        try {
            serverParams = new JSONObject(serverExtras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null activity fails the load under getAdNetworkId(), which still holds the unitId from
        // an earlier call, or "" on the first call, because unitId is read only further down.
        if (launcherActivity == null) {
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(JalsaRoVideoAdapter.class, getAdNetworkId(), MoPubErrorCode.UNSPECIFIED);
            return false;
        }
        try {
            // optString returns "" for a missing key, so absent extras give empty ids rather than
            // null.
            appid = serverParams.optString("appId");
            unitId = serverParams.optString("unitId");
            appkey = serverParams.optString("appKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isInitialized) {
            //初始化sdk
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                SDK.init(launcherActivity.getApplicationContext(), appid, appkey, null);
                isInitialized = true;
            }
        }

        // False when the SDK was never initialized because appId or appKey was empty.
        return isInitialized;
    }

    /**
     * 必须实现的方法
     */
    @Override
    protected String getAdNetworkId() {
        return unitId;
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras)
            throws Exception {
        if (localExtras != null) {
            // Mediation settings are looked up by the MoPub ad unit id; if none are registered,
            // the load goes on without a config.
            Object configString = localExtras.get("com_mopub_ad_unit_id");
            if (configString instanceof String) {
                JalsaRoMediationSettings settings = MoPubRewardedVideoManager.getInstanceMediationSettings(JalsaRoMediationSettings.class, ((String) configString).toString());
                config = settings != null ? settings.getVideoConfig() : null;
            }
        }
        // Stopping before starting means a repeated load cancels the old timeout and schedules a
        // fresh 20-second one. It also avoids scheduling on a cancelled Timer, which would throw
        // IllegalStateException.
        stopTimer();
        startTimer();
        // Each load builds a new VideoAd that replaces the previous one, so hasVideoAvailable and
        // showVideo only see the latest request.
        mVideoAd = new VideoAd(activity.getApplicationContext(), unitId);
        mVideoAd.setListener(this);
        mVideoAd.setConfig(config);
        mVideoAd.setUserId(userId);
        mVideoAd.loadAd();
    }

    @Override
    protected void showVideo() {
        // When the ad is not ready, MoPub receives VIDEO_CACHE_ERROR and no play is attempted.
        if (mVideoAd.isVideoAdReady()) {
            mVideoAd.playVideoAd();
        } else {
            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(JalsaRoVideoAdapter.class, unitId, MoPubErrorCode.VIDEO_CACHE_ERROR);
        }
    }

    @Override
    protected boolean hasVideoAvailable() {
        // False until a first load has created the VideoAd.
        if (mVideoAd == null) {
            return false;
        } else {
            return mVideoAd.isVideoAdReady();
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected CustomEventRewardedVideoListener getVideoListenerForSdk() {
        return null;
    }


    /**
     * Creates the Timer and the task only when absent, then schedules a one-shot run after 20 *
     * 1000 ms. If it fires, the load is failed with UNSPECIFIED and stopTimer clears both fields,
     * so a later onAdLoaded or pending-only error is ignored.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        MoPubRewardedVideoManager.onRewardedVideoLoadFailure(JalsaRoVideoAdapter.class, unitId, MoPubErrorCode.UNSPECIFIED);
                        stopTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 20 * 1000);
        }
    }

    /**
     * Cancels and nulls both fields so the next startTimer builds new ones, since a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Looked up through MoPubRewardedVideoManager by ad unit id in loadWithSdkInitialized. Its
     * VideoConfig, null included, is handed to each new VideoAd unchanged.
     */
    public static final class JalsaRoMediationSettings implements MediationSettings {

        private VideoConfig videoConfig;

        public VideoConfig getVideoConfig() {
            return videoConfig;
        }
    }
}
