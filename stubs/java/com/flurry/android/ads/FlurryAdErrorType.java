// Stand-in for Flurry (com.flurry.android:analytics and :ads), which the registry does not serve.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
