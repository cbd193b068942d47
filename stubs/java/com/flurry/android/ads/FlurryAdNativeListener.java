// Stand-in for Flurry (com.flurry.android:analytics and :ads), which the registry does not serve.
package com.flurry.android.ads;

public interface FlurryAdNativeListener {

    void onFetched(FlurryAdNative adNative);

    void onShowFullscreen(FlurryAdNative adNative);

    void onCloseFullscreen(FlurryAdNative adNative);

    void onAppExit(FlurryAdNative adNative);

    void onClicked(FlurryAdNative adNative);

    void onImpressionLogged(FlurryAdNative adNative);

    void onError(FlurryAdNative adNative, FlurryAdErrorType errorType, int errorCode);
}
