/*
 * Serves MoPub native requests through one shared AlterNativeAdManager per activity. The first
 * request initializes the manager and waits in its queue, and later requests are answered from the
 * manager's current state. Requests fail early below Android 5.0 (Lollipop) or when either token
 * is missing. AlterNativeAd is an empty marker whose type lets AlterNativeAdRenderer claim the ad.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.buildutils.OsUtils;

import java.util.Map;

public class AlterNativeEvent extends CustomEventNative {
    private static final String PUBLISHER_TOKEN = "publisherToken";
    private static final String APP_TOKEN = "appToken";

    @Override
    protected void loadNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> stringObjectMap, Map<String, String> stringMap) {
        // Checked first, so older devices fail with UNSPECIFIED even when the extras are valid.
        if (!isValidAndroidSdkVersion()) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            return;
        }
        if (isValidServerExtras(stringMap)) {
            String publisherToken = stringMap.get(PUBLISHER_TOKEN);
            String appToken = stringMap.get(APP_TOKEN);
            AlterNativeAdManagerHolder adManagers = EvverelApplication.getApplicationComponent().alterNativeAdManagerHolder();
            // The context must be a FragmentActivity here, and it is also cast to Activity for
            // init.
            AlterNativeAdManager adManager = adManagers.getManager((FragmentActivity) context);
            // A null controller means this manager was never initialized, so this request starts
            // the load and waits for its result.
            if (adManager.getAdMainController() == null) {
                adManager.init((Activity) context, publisherToken, appToken);
                adManager.addListener(customEventNativeListener);
            } else {
                // Order matters: available videos answer at once, a load in progress queues the
                // request, and anything else, such as a stopped controller, gets no-fill.
                if (adManager.areVideoAdsAvailable()) {
                    customEventNativeListener.onNativeAdLoaded(new AlterNativeAd());
                } else if (adManager.isLoading()){
                    adManager.addListener(customEventNativeListener);
                } else {
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        } else {
            // Reached for a null map or an empty publisherToken or appToken.
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
        }
    }

    private static boolean isValidServerExtras(Map<String, String> stringMap) {
        return stringMap != null
                && !TextUtils.isEmpty(stringMap.get(PUBLISHER_TOKEN))
                && !TextUtils.isEmpty(stringMap.get(APP_TOKEN));
    }

    private static boolean isValidAndroidSdkVersion() {
        return OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Carries no data and does nothing on prepare, clear or destroy; its type alone routes it to
     * AlterNativeAdRenderer.
     */
    static class AlterNativeAd extends BaseNativeAd {
        @Override
        public void prepare(View view) {}

        @Override
        public void clear(View view) {}

        @Override
        public void destroy() {}
    }
}
