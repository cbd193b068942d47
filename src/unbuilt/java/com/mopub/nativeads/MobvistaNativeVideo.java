/*
 * Adapts the Mobvista native SDK to MoPub's custom-event native flow and serves one campaign that
 * can play video. loadNativeAd checks the server extras and ads consent, starts the SDK, then
 * builds a MobvistaStaticNativeAd whose MvNativeHandler loads a campaign. The load callback copies
 * the campaign's text and image URLs into the ad, pre-caches the images, and only then reports
 * success to the MoPub listener. The renderer inflates the layout from the view binder, fills the
 * text views, attaches the campaign to a media view for video, and calls prepare so the handler
 * registers the view. Clicks and impressions come back through the SDK's tracking listener.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.advertisements.natives.SelfSizedMVMediaView;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.log.Logger;
import com.bumptech.glide.Glide;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.mobvista.msdk.out.OnMVMediaViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobvistaNativeVideo extends CustomEventNative {

    private static final String TAG = "MobvistaNativeVideo";

    /**
     * Returns true only when appId and appKey are both non-empty and the user has accepted ads
     * consent, and it starts the Mobvista SDK as a side effect in that case. A missing key or no
     * consent returns false without touching the SDK, and loadNativeAd turns that into a
     * configuration error.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras, Context ctx) {
        String appId = serverExtras.get("appId");
        String appKey = serverExtras.get("appKey");

        if (appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0) {
            if (EvverelApplication.getApplicationComponent().gdprManager().isAdsConsentAccepted()) {
                Logger.d("GDPRMobvista", "Init Mobvista native video");
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();

                Map<String, String> properties = sdk.getMVConfigurationMap(appId, appKey);
                // init is given the Application: an Activity context is converted through
                // getApplication and an Application context is passed directly. Any other kind of
                // Context skips init, yet the method still returns true.
                if (ctx instanceof Activity) {
                    sdk.init(properties, ((Activity) ctx).getApplication());
                } else if (ctx instanceof Application) {
                    sdk.init(properties, ctx);
                }

                return true;
            }
            Logger.d("GDPRMobvista", "Do not init Mobvista native video. No consent");
        }

        return false;
    }

    /**
     * Runs the whole load. With valid extras the ad object is built with a new impression tracker
     * and click handler and told to load, and the result reaches customEventNativeListener later
     * through SDK callbacks. Otherwise failure is reported at once.
     */
    @Override
    protected void loadNativeAd(Context context,
                                CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras,
                                Map<String, String> serverExtras) {

        if (extrasAreValid(serverExtras, context)) {
            // unitId is not checked here and goes as-is to MvNativeHandler.getNativeProperties.
            String codeId = serverExtras.get("unitId");

            MobvistaStaticNativeAd mobvistaStaticNativeAd = new MobvistaStaticNativeAd(codeId, context,
                    new ImpressionTracker(context), new NativeClickHandler(context), customEventNativeListener);

            mobvistaStaticNativeAd.loadAd();
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Holds the resource ids the renderer looks up in the inflated ad layout. The builder requires
     * only layoutId, and any id that is never set stays 0.
     */
    public static class MobvistaViewBinderNativeVideo {
        final int iconImageId;
        final int layoutId;
        final int mvmediaViewId;
        final int privacyInformationIconImageId;
        final int callToActionId;
        final int textId;
        final int titleId;

        public static final class Builder {
            private final int layoutId;
            private int iconImageId;
            private int mvmediaViewId;
            private int privacyInformationIconImageId;
            private int callToActionId;
            private int textId;
            private int titleId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public final MobvistaViewBinderNativeVideo build() {
                return new MobvistaViewBinderNativeVideo(this);
            }

            public final Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public final Builder iconImageId(int iconImageId) {
                this.iconImageId = iconImageId;
                return this;
            }

            public final Builder mvmediaViewId(int mvmediaViewId) {
                this.mvmediaViewId = mvmediaViewId;
                return this;
            }

            public final Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
                this.privacyInformationIconImageId = privacyInformationIconImageId;
                return this;
            }

            public final Builder textId(int textId) {
                this.textId = textId;
                return this;
            }

            public final Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }
        }

        /**
         * Copies every id out of the builder, so later builder calls do not change a binder that
         * is already built.
         */
        private MobvistaViewBinderNativeVideo(final Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
            this.textId = builder.textId;
            this.callToActionId = builder.callToActionId;
            this.iconImageId = builder.iconImageId;
            this.privacyInformationIconImageId = builder.privacyInformationIconImageId;
            this.mvmediaViewId = builder.mvmediaViewId;
        }
    }

    /**
     * Native ad backed by a single Mobvista campaign. The constructor creates the handler, loadAd
     * attaches this object as both ad and tracking listener, and onAdLoaded fills the
     * StaticNativeAd fields before the listener hears of success. campaign stays null until a
     * non-empty load, and prepare hands it to registerView.
     */
    static class MobvistaStaticNativeAd extends StaticNativeAd implements
            NativeListener.NativeAdListener, NativeListener.NativeTrackingListener {

        Campaign campaign;
        MvNativeHandler nativeHandle;
        CustomEventNativeListener customEventNativeListener;
        ImpressionTracker mImpressionTracker;
        NativeClickHandler mNativeClickHandler;

        Context context;

        public MobvistaStaticNativeAd(String codeId, Context context,
                                      ImpressionTracker impressionTracker,
                                      NativeClickHandler nativeClickHandler,
                                      CustomEventNativeListener customEventNativeListener) {
            this.customEventNativeListener = customEventNativeListener;

            mImpressionTracker = impressionTracker;
            mNativeClickHandler = nativeClickHandler;
            this.context = context;

            // Request properties: ad_num 1 asks for a single campaign, the video size is given as
            // 720 by 480, and videoSupport allows video creatives.
            Map<String, Object> properties =
                    MvNativeHandler.getNativeProperties(codeId);

            properties.put("ad_num", 1);
            properties.put("native_video_width", 720);
            properties.put("native_video_height", 480);
            properties.put("videoSupport", true);

            nativeHandle = new MvNativeHandler(properties, context);
        }

        /**
         * Both listeners are attached before load, so this request's callbacks reach this object.
         */
        public void loadAd() {
            if (nativeHandle != null) {
                nativeHandle.setAdListener(this);
                nativeHandle.setTrackingListener(this);
                nativeHandle.load();
            } else {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }

        /**
         * Forwards the SDK click callback to MoPub's click notification. Clicks reach MoPub
         * through this path, not through handleClick, which is empty.
         */
        @Override
        public void onAdClick(Campaign campaign) {
            notifyAdClicked();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {

        }

        @Override
        public void onAdLoadError(String s) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }

        /**
         * Copies each campaign's image, icon, rating, call to action, name and description into
         * the ad. With more than one campaign each later one overwrites the earlier values, so the
         * last is shown and registered. Its main image and icon URLs are both gathered for
         * pre-caching. A null or empty list is reported as EMPTY_AD_RESPONSE and nothing is
         * cached.
         */
        @Override
        public void onAdLoaded(List<Campaign> list, int template) {
            List<String> imageUrlList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (Campaign ca : list) {
                    setMainImageUrl(ca.getImageUrl());
                    imageUrlList.add(ca.getImageUrl());

                    setIconImageUrl(ca.getIconUrl());
                    imageUrlList.add(ca.getIconUrl());

                    setStarRating(ca.getRating());

                    setCallToAction(ca.getAdCall());
                    setTitle(ca.getAppName());
                    setText(ca.getAppDesc());

                    campaign = ca;
                }
            } else {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
                return;
            }
            // Success is reported only after caching: onNativeAdLoaded fires once the images are
            // cached, and otherwise the cache error code is passed on as the failure.
            NativeImageHelper.preCacheImages(context, imageUrlList,
                    new NativeImageHelper.ImageListener() {
                        @Override
                        public void onImagesCached() {
                            customEventNativeListener.onNativeAdLoaded(MobvistaStaticNativeAd.this);
                        }

                        @Override
                        public void onImagesFailedToCache(NativeErrorCode errorCode) {
                            customEventNativeListener.onNativeAdFailed(errorCode);
                        }
                    });
        }

        @Override
        public void onDismissLoading(Campaign campaign) {
        }

        @Override
        public void onDownloadFinish(Campaign campaign) {
        }

        @Override
        public void onDownloadProgress(int i) {
        }

        @Override
        public void onDownloadStart(Campaign campaign) {
        }

        @Override
        public void onFinishRedirection(Campaign campaign, String s) {
        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }


        /**
         * Logs the ad source type at error level, then forwards the SDK impression callback to
         * MoPub's impression notification.
         */
        @Override
        public void onLoggingImpression(int adSourceType) {
            Log.e(TAG, "onLoggingImpression adsourceType:" + adSourceType);
            notifyAdImpressed();
        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String s) {
        }

        @Override
        public void onShowLoading(Campaign campaign) {
        }

        @Override
        public void onStartRedirection(Campaign campaign, String s) {
        }

        /**
         * Registers the rendered view with the handler for the campaign kept by onAdLoaded;
         * renderAdView calls this after filling the view.
         */
        @Override
        public void prepare(View view) {
            nativeHandle.registerView(view, campaign);
        }

        @Override
        public void recordImpression(View view) {
            super.recordImpression(view);
        }

        /**
         * Only detaches the view from the impression tracker; the handler registration made in
         * prepare is not undone here.
         */
        @Override
        public void clear(View view){
            mImpressionTracker.removeView(view);
        }

        /**
         * Runs the base class cleanup first, then releases the Mobvista handler.
         */
        @Override
        public void destroy(){
            super.destroy();
            nativeHandle.release();
        }

        @Override
        public void handleClick(View view) {

        }
    }

    /**
     * Renders a MobvistaStaticNativeAd into the layout named by the view binder.
     */
    public static class MobvistaAdRendererNativeVideo
            implements MoPubAdRenderer<MobvistaStaticNativeAd> {
        public static final String TAG = "renderNativeVideo";

        private final MobvistaViewBinderNativeVideo mViewBinder;

        /**
         * Context captured by createAdView and used later for Glide; while it is null,
         * renderAdView skips the icon.
         */
        private Context mContext;

        public MobvistaAdRendererNativeVideo(MobvistaViewBinderNativeVideo viewBinder) {
            mViewBinder = viewBinder;
        }

        @Override
        public View createAdView(final Context context, final ViewGroup parent) {
            mContext = context;
            return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
        }

        /**
         * Fills title and text and sets the call to action only when that view exists. It sets up
         * the media view for video only when that view exists and the ad has a campaign. It then
         * calls prepare to register the view and finally loads the icon.
         */
        @Override
        public void renderAdView(final View view, final MobvistaStaticNativeAd mobvistaStaticNativeAd) {
            final TextView titleView = view.findViewById(mViewBinder.titleId);
            titleView.setText(mobvistaStaticNativeAd.getTitle());

            final TextView textView = view.findViewById(mViewBinder.textId);
            textView.setText(mobvistaStaticNativeAd.getText());

            final TextView callToActionView = view.findViewById(mViewBinder.callToActionId);
            if (callToActionView != null) {
                callToActionView.setText(mobvistaStaticNativeAd.getCallToAction());
            }

            SelfSizedMVMediaView mvmediaView = view.findViewById(mViewBinder.mvmediaViewId);
            if(mvmediaView !=null && mobvistaStaticNativeAd != null && mobvistaStaticNativeAd.campaign != null) {
                mvmediaView.initForVideo();
                mvmediaView.setNativeAd(mobvistaStaticNativeAd.campaign);
                mvmediaView.setOnMediaViewListener(new OnMVMediaViewListener() {
                    @Override
                    public void onEnterFullscreen() {
                        Log.i(TAG, "onEnterFullscreen");
                    }

                    @Override
                    public void onExitFullscreen() {
                        Log.i(TAG, "onExitFullscreen");
                    }

                    @Override
                    public void onStartRedirection(Campaign campaign, String s) {
                        Log.i(TAG, "onStartRedirection");
                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String s) {
                        Log.i(TAG, "onFinishRedirection");
                    }

                    @Override
                    public void onRedirectionFailed(Campaign campaign, String s) {
                        Log.i(TAG, "onRedirectionFailed");
                    }

                    @Override
                    public void onVideoAdClicked(Campaign campaign) {
                        Log.i(TAG, "onVideoAdClicked");
                    }
                });
            }

            mobvistaStaticNativeAd.prepare(view);

            if(mContext!=null) {
                final ImageView iconView = view.findViewById(mViewBinder.iconImageId);

                if (iconView != null) {
                    // Glide loads the icon URL, scales it to 200 by 200 and center-crops it into
                    // the icon view.
                    Glide.with(mContext)
                            .load(mobvistaStaticNativeAd.getIconImageUrl())
                            .override(200, 200)
                            .centerCrop()
                            .into(iconView);
                }
            }
        }

        @Override
        public boolean supports(final BaseNativeAd nativeAd) {
            return nativeAd instanceof MobvistaStaticNativeAd;
        }
    }
}
