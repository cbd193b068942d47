/*
 * Native ad that keeps its AdResponse and list position, and reports its first recorded impression
 * and its first click to a CustomNativeAdListener. Neither is reported after destroy. When the
 * user's ad-info setting allows it and the view's context is a FragmentActivity, rendering also
 * puts a long-press handler on the whole ad view tree, and a long press runs SendAdsInfoAction.
 * Position and listener are set by the recycler adapter when the ad loads; until both are set,
 * events are used up without being reported.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.SendAdsInfoAction;
import com.evverel.user.UserManager;
import com.mopub.nativeads.prebid.PrebidNativeMrec;
import com.mopub.network.AdResponse;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class CustomNativeAd extends NativeAd {
    @NonNull private final AdResponse mAdResponse;
    /**
     * Boxed so that null means no position yet; callbacks are skipped while it is null.
     */
    private Integer mPosition;
    private boolean mRecordedImpression;
    private boolean mIsClicked;
    private boolean mIsDestroyed;
    private CustomNativeAdListener mNativeAdListener;
    private LongClickListener longClickListener;
    /**
     * Resolved through Koin on first use, when the ad is rendered or long-pressed.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    CustomNativeAd(Context context, AdResponse adResponse, BaseNativeAd baseNativeAd, MoPubAdRenderer moPubAdRenderer) {
        super(context, adResponse.getImpressionTrackingUrls(), adResponse.getClickTrackingUrl(), adResponse.getAdUnitId(),
                baseNativeAd, moPubAdRenderer);
        mAdResponse = adResponse;
    }

    void setNativeAdListener(CustomNativeAdListener listener) {
        mNativeAdListener = listener;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    @NonNull
    AdResponse getAdResponse() {
        return mAdResponse;
    }

    @Override
    void recordImpression(@NonNull View mainView) {
        super.recordImpression(mainView);
        // The flag is set even when no listener or position is present, so an impression recorded
        // before setPosition is never reported later.
        if (!mRecordedImpression && !mIsDestroyed) {
            if (mNativeAdListener != null && mPosition != null) {
                mNativeAdListener.onNativeAdImpression(mAdResponse, mPosition);
            }
            mRecordedImpression = true;
        }
    }

    @Override
    void handleClick(View view) {
        super.handleClick(view);
        // The base click handling runs on every click; only the first click before destroy reaches
        // the listener.
        if (!mIsClicked && !mIsDestroyed) {
            if (mNativeAdListener != null && mPosition != null) {
                mNativeAdListener.onNativeAdClick(mAdResponse, mPosition);
            }
            mIsClicked = true;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // With the listener cleared, a delayed setLongClickable pass that is still pending
        // installs null listeners instead.
        longClickListener = null;
        mIsDestroyed = true;
    }

    /**
     * Walks the view tree depth-first, so every descendant, not just the root, gets the long-click
     * listener.
     */
    private void setLongClickable(@Nullable View view) {
        if (view != null) {
            view.setOnLongClickListener(longClickListener);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setLongClickable(viewGroup.getChildAt(i));
                }
            }
        }
    }

    public void renderAdView(@NonNull View view) {
        super.renderAdView(view);
        String uid = userManagerLazy.getValue().getUser().getUid();
        if (AppConfiguration.instance().isSendAdsInfoEnabled(uid) && view.getContext() instanceof FragmentActivity) {
            longClickListener = new LongClickListener((FragmentActivity) view.getContext());
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. The listener is applied 500 ms later to the
            // view tree as it stands then.
            new Handler().postDelayed(() -> setLongClickable(view), 500);
        }
    }

    private class LongClickListener implements View.OnLongClickListener {
        private FragmentActivity activity;

        LongClickListener(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View view) {
            // Keywords stay empty unless the underlying ad is a Prebid MRec, whose banner view
            // supplies them.
            String keywords = "";
            if (CustomNativeAd.this.getBaseNativeAd() instanceof PrebidNativeMrec.PrebidMrecNativeAd) {
                PrebidNativeMrec.PrebidMrecNativeAd prebidNativeAd = (PrebidNativeMrec.PrebidMrecNativeAd) CustomNativeAd.this.getBaseNativeAd();
                keywords = prebidNativeAd.getPrebidBannerView().getKeywords();
            }
            new SendAdsInfoAction(CustomNativeAd.this.mAdResponse,
                    userManagerLazy.getValue().getUser().getCountryCode(), keywords).execute(activity);
            // Returning true consumes the long press, so no other long-click handling follows.
            return true;
        }
    }
}
