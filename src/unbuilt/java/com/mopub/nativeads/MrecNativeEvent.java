/*
 * Loads a MoPub banner (an MREC) and passes it into the native ad pipeline as a BaseNativeAd.
 * loadNativeAd reads the banner ad unit from the server extras and sets up a CustomMoPubView with
 * auto-refresh off and the stored keywords, with this object as its listener. A loaded banner is
 * wrapped in MrecNativeAd and reported; on failure the error is mapped to a native error code and
 * the banner is destroyed. MrecNativeRenderer inflates the binder's layout and places the banner
 * view in its placeholder. The MRec-improve flag decides whether the banner is detached on clear
 * or just before it is added again.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.storage.LocalStorage;
import com.evverel.util.DimenUtils;
import com.evverel.util.log.Logger;
import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomMoPubView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MrecNativeEvent extends CustomEventNative implements MoPubView.BannerAdListener {

    private static final String TAG = "MrecNativeEvent";
    private static final String AD_UNIT = "adUnit";
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * Set on each load and used by the banner callbacks; a second load on the same instance
     * replaces it.
     */
    private CustomEventNativeListener customEventNativeListener;

    @Override
    protected void loadNativeAd(Context context, @NonNull CustomEventNativeListener listener,
                                @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) {
        customEventNativeListener = listener;
        String adUnitId = serverExtras.get(AD_UNIT);
        // Without an ad unit no banner is created, and the failure is reported at once.
        if (adUnitId == null) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
            Logger.e(TAG, "MREC banner ad id is null");
            return;
        }
        MoPubView moPubView = new CustomMoPubView(context, true);
        // With auto-refresh off, the banner shows only the ad from this single loadAd call.
        moPubView.setAutorefreshEnabled(false);
        moPubView.setAdUnitId(adUnitId);
        moPubView.setUserDataKeywords(localStorageLazy.getValue().getAdParametersKeywords());
        moPubView.setBannerAdListener(this);
        moPubView.loadAd();
    }

    @Override
    public void onBannerLoaded(@NonNull MoPubView moPubView) {
        customEventNativeListener.onNativeAdLoaded(new MrecNativeAd(moPubView));
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
        NativeErrorCode nativeErrorCode;
        // Banner errors with no matching native code fall to the default branch and become
        // UNSPECIFIED.
        switch (errorCode) {
            case NO_FILL:
                nativeErrorCode = NativeErrorCode.EMPTY_AD_RESPONSE;
                break;
            case NETWORK_TIMEOUT:
                nativeErrorCode = NativeErrorCode.NETWORK_TIMEOUT;
                break;
            case NETWORK_INVALID_STATE:
                nativeErrorCode = NativeErrorCode.NETWORK_INVALID_STATE;
                break;
            case NO_CONNECTION:
                nativeErrorCode = NativeErrorCode.CONNECTION_ERROR;
                break;
            default:
                nativeErrorCode = NativeErrorCode.UNSPECIFIED;
                break;
        }
        customEventNativeListener.onNativeAdFailed(nativeErrorCode);
        // No MrecNativeAd is created on failure, so the banner view is destroyed here.
        moPubView.destroy();
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {

    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {

    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {

    }

    static class MrecNativeAd extends BaseNativeAd {

        private final MoPubView moPubView;

        public MrecNativeAd(MoPubView moPubView) {
            this.moPubView = moPubView;
        }

        @Override
        public void prepare(@NonNull View view) {

        }

        @Override
        public void clear(@NonNull View view) {
            // With the flag off, the banner stays in its old container after clear, and
            // renderAdView detaches it instead.
            if (AppConfiguration.instance().isMrecImproveEnabled()) {
                Views.removeFromParent(moPubView);
            }
        }

        @Override
        public void destroy() {
            moPubView.destroy();
        }

        public MoPubView getMoPubView() {
            return moPubView;
        }
    }

    public static class MrecNativeRenderer implements MoPubAdRenderer<MrecNativeAd> {

        private final MrecViewBinder binder;
        private final AppConfiguration appConfiguration;

        public MrecNativeRenderer(MrecViewBinder binder, AppConfiguration appConfiguration) {
            this.binder = binder;
            this.appConfiguration = appConfiguration;
        }

        @NonNull
        @Override
        public View createAdView(@NonNull Context context, @NonNull ViewGroup parent) {
            return LayoutInflater.from(context).inflate(binder.getBannerViewLayoutId(), parent, false);
        }

        @Override
        public void renderAdView(@NonNull View view, @NonNull MrecNativeAd nativeAd) {
            // The placeholder must be a ViewGroup, since the banner is added to it as a child.
            ViewGroup container = (ViewGroup) view.findViewById(binder.getPlaceholderId());
            ViewGroup.LayoutParams params = getParams();
            FrameLayout moPubView = nativeAd.getMoPubView();
            moPubView.setLayoutParams(params);
            // addView throws IllegalStateException for a child that already has a parent, so
            // without the flag the banner is detached first; with the flag on, the code relies on
            // clear having already done this.
            if (!AppConfiguration.instance().isMrecImproveEnabled() && moPubView.getParent() != null) {
                Views.removeFromParent(moPubView);
            }
            container.addView(moPubView);
        }

        private ViewGroup.LayoutParams getParams() {
            if (appConfiguration.isMrecHeightFixed()) {
                return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DimenUtils.dipsToIntPixels(300));
            } else {
                return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        public boolean supports(@NonNull BaseNativeAd baseNativeAd) {
            // Lets the native pipeline choose this renderer only for MrecNativeAd instances.
            return baseNativeAd instanceof MrecNativeAd;
        }
    }
}
