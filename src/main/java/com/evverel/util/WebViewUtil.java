/*
 * Clears every WebView cookie, ending any cookie-based web session.
 */
package com.evverel.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebViewUtil {
    @SuppressWarnings("deprecation")
    public static void clearWebViewAuthentication(Context context) {
        // Sets up the sync manager before the cookie manager is used.
        CookieSyncManager.createInstance(context);
        if (CookieManager.getInstance().hasCookies()) {
            // A null callback means the removal result is not reported.
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
