/*
 * Click action that hands a URL string to any app handling ACTION_VIEW for it. When no app can, it
 * shows a short toast instead of letting the exception escape.
 */
package com.evverel.core.clickactions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evverel.R;

public class OpenUrlAction implements Action<Context> {

    private final String url;

    public OpenUrlAction(String url) {
        this.url = url;
    }

    @Override
    public void execute(Context context) {
        // The string is parsed each time execute runs, not in the constructor.
        requestPreviewIntent(context, Uri.parse(url));
    }

    private void requestPreviewIntent(Context context, Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.misc_messages_no_app_for_action, Toast.LENGTH_SHORT).show();
        }
    }
}
