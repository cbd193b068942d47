/*
 * Turns an HTML string into styled text, using the compact parse mode on Android N or later and
 * the one-argument form before that.
 */
package com.evverel.util.text;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.evverel.util.buildutils.OsUtils;

public class TextUtils {
    public static Spanned fromHtml(String text) {
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.N)) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(text);
    }
}
