package com.evverel.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Hands text to the apps that can share it.
 */
public class ShareIntentUtils {

    private static final String TEXT_PLAIN = "text/plain";

    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(TEXT_PLAIN);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(shareIntent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
