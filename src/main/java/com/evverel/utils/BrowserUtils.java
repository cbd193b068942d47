/*
 * Opens a web address inside the app's own viewer screen, passing it under the key "url".
 */
package com.evverel.utils;

import android.content.Context;
import android.content.Intent;

import com.evverel.UrlViewActivity;

public class BrowserUtils {

    public static void openDirectOnlineLink(Context context, String link) {
        Intent intent = new Intent(context, UrlViewActivity.class);
        intent.putExtra("url", link);
        context.startActivity(intent);
    }
}
