/*
 * Reads asset files into strings, closes streams while logging failures, and applies a four-colour
 * scheme to a SwipeRefreshLayout. loadFileFromAssets delegates to loadHtmlTemplate, which opens
 * the asset, reads it line by line through readInputStream, and closes the stream through
 * closeStream.
 */
package com.evverel.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.evverel.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtils {

    public static void applyForFakeHostVerification() {
    }

    public static void applyColorScheme(final SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.holoBlue, R.color.holoGreen,
                R.color.holoOrange, R.color.holoRed);
    }

    public static String loadFileFromAssets(Context context, String fileName) {
        return loadHtmlTemplate(context, fileName);
    }

    /**
     * With no name given, this reads policy_template.html; only the first name is used. On
     * IOException it logs and returns the empty string instead of throwing.
     */
    public static String loadHtmlTemplate(final Context context, final String... fileName) {
        String result = "";
        InputStream inputStream = null;
        try {
            final String assetFileName = fileName.length > 0 ? fileName[0] : "policy_template.html";
            inputStream = context.getAssets().open(assetFileName);
            // Passing true appends "\n" after every line. readLine strips \n, \r and \r\n, so
            // "a\r\nb" becomes "a\nb\n".
            result = readInputStream(inputStream, true);
        } catch (IOException e) {
            Logger.d("AppUtils", "Error reading html template", e);
        } finally {
            // The finally block also runs when open fails and inputStream is still null;
            // closeStream skips null.
            closeStream(inputStream);
        }
        return result;
    }

    public static String readInputStream(final InputStream inputStream,
            final boolean appendNewLineSymbol) throws IOException {
        // Without a charset, InputStreamReader uses the platform default, which is UTF-8 on
        // Android. The reader is not closed here; the caller owns and closes the stream.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        final StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line).append(appendNewLineSymbol ? "\n" : "");
        }

        return result.toString();
    }

    public static void closeStream(final Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.d("AppUtils", "Error closing stream", e);
            }
        }
    }

}
