/*
 * Provides what all share configurations have in common. It holds a context plus the user and
 * question ids given at construction. It copies the link built by the subclass's createLink to the
 * clipboard or hands it to the system share flow. It also builds a network callback that toasts
 * either a done message or the API error message. Subclasses supply the per-network share actions
 * and the link format.
 */
package com.evverel.core.view.slidingPanel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.share.ShareIntentUtils;

public abstract class BaseShareConfiguration implements ShareConfiguration {

    /**
     * Used for the clipboard system service and for every toast shown here and in subclasses.
     */
    final Context context;
    final String userId;
    final String questionId;

    BaseShareConfiguration(final Context context, final String userId, final String questionId) {
        this.context = context;
        this.userId = userId;
        this.questionId = questionId;
    }

    @Override
    public void copyLinkIntoClipboard() {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copy" is only the clip's label; the copied text is whatever createLink returns at this
        // moment.
        final ClipData clip = ClipData.newPlainText("Copy", createLink());
        clipboard.setPrimaryClip(clip);
        showToast(R.string.share_s_copied);
    }

    @Override
    public void launchShareIntent() {
        ShareIntentUtils.shareText(context, createLink());
    }

    void showToast(final int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    void showToastLong(final int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }

    @NonNull
    NetworkActionCallback<ResponseOk> getShareCallback() {
        return new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> wrappedResult) {
                // A null error counts as success whatever the result holds.
                APIError apiError = wrappedResult.error;
                if (apiError == null) {
                    showToast(R.string.misc_messages_done);
                } else {
                    showToast(apiError.getErrorMessageResource());
                }
            }
        };
    }
}
