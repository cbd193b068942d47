/*
 * Shares another user's profile as ShareUserConfiguration does, but every toast raised through
 * showToast becomes the centered copied-link banner.
 */
package com.evverel.core.view.slidingPanel;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evverel.R;

public class ShareOtherUserProfileConfiguration extends ShareUserConfiguration {

    public ShareOtherUserProfileConfiguration(final Context context, final String userId) {
        super(context, userId);
    }

    @Override
    void showToast(final int messageId) {
        final Toast toast = Toast.makeText(context, R.string.share_s_copied_link_banner, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
