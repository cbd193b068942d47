/*
 * Acts as MoPub's custom-event entry for native ads. It checks appId and appKey in the server
 * extras and initializes the SDK. It then hands unitId and fbId to a new JalsaRoStaticNativeAd
 * with fresh impression and click helpers, and that object reports the load result to MoPub.
 * Missing keys fail at once with NATIVE_ADAPTER_CONFIGURATION_ERROR.
 */
package com.jalsaro.adapters.mopub.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalsaro.core.api.SDK;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Map;

public class JalsaRoNativeAdapter extends CustomEventNative {


    @Override
    protected void loadNativeAd(final Context context, final CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras,
            Map<String, String> serverExtras) {
        if (extrasAreValid(serverExtras, context)) {
            String unitId = serverExtras.get("unitId");
            // Null when the server extras carry no "fbId"; it is passed on unchecked.
            String fanUnitId = serverExtras.get("fbId");
            JalsaRoStaticNativeAd jalsaroStaticNativeAd = new JalsaRoStaticNativeAd(unitId, fanUnitId, context, new ImpressionTracker(context),
                                                                                                new NativeClickHandler(context), customEventNativeListener);
            // The outcome arrives later through the static ad's AdListener callbacks, not from
            // this call.
            jalsaroStaticNativeAd.loadAd();
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Both keys must be non-empty. SDK.init receives the Application for an Activity or
     * Application context; any other context returns true without init.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras,  Context context) {
        String appId = serverExtras.get("appId");
        String appKey = serverExtras.get("appKey");
        if(TextUtils.isEmpty(appId) || appId.length() <= 0){
            return false;
        }
        if(TextUtils.isEmpty(appKey) || appKey.length() <= 0){
            return false;
        }
        if (context instanceof Activity) {
            SDK.init(((Activity) context).getApplication(), appId, appKey, null);
        } else if (context instanceof Application) {
            SDK.init(context, appId, appKey, null);
        }
        return true;
    }
}
