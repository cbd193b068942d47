/*
 * Shared base for share configurations: it holds the context, user id and question id, copies the
 * link from the subclass's createLink into the clipboard or hands it to a system share, and
 * reports analytics events through GtmPushHelper. Subclasses supply the link and the two event
 * topics. Their network shares pass the callback from getShareCallback, which shows a toast and
 * logs success only when the server response has no error and an OK status. The context must be an
 * Activity, because the screen name lookup casts it.
 */
package com.evverel.custom.slidingPanel;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.MainActivity;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.InteractionEvent;
import com.evverel.gtm.events.SharingEvent;
import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.share.ShareIntentUtils;

abstract class BaseShareConfiguration implements ShareConfiguration {

    final String mUserId;
    final String mQuestionId;
    final Context mContext;

    BaseShareConfiguration(@NonNull Context context, @NonNull String userId, @NonNull String questionId) {
        mContext = context;
        mUserId = userId;
        mQuestionId = questionId;
    }

    @Override
    public void copyLinkIntoClipboard() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "Copy" is only the clip's description; the text placed on the clipboard is the
        // result of createLink.
        ClipData clipData = ClipData.newPlainText("Copy", createLink());
        clipboard.setPrimaryClip(clipData);
        showToastMessage(R.string.share_s_copied);
        // Copying counts as a finished share at once, so success is logged here with "Copy Link"
        // instead of through a network callback.
        logSharingSucceededEvent("Copy Link");
    }

    @Override
    public void launchShareIntent() {
        ShareIntentUtils.shareText(mContext, createLink());
    }

    void showToastMessage(int resource) {
        Toast.makeText(mContext, resource, Toast.LENGTH_SHORT).show();
    }

    public void logSharingStartedEvent() {
        new GtmPushHelper(mContext).pushEvent(new InteractionEvent(getShareTopicRequest(), getSourceScreenName()));
    }

    public void logSharingSucceededEvent(String socialNetwork) {
        new GtmPushHelper(mContext).pushEvent(new SharingEvent(getShareTopicSuccess(), getSourceScreenName(), socialNetwork));
    }

    String getSourceScreenName() {
        // Throws ClassCastException if the context given to the constructor is not an Activity.
        Activity activity = (Activity) mContext;
        // Inside MainActivity the class name of the visible fragment is reported, so events name
        // the screen on show and not the host activity; with no current fragment, or with any
        // other activity, the activity's own simple class name is used.
        if (activity instanceof MainActivity) {
            Fragment fragment = ((MainActivity) activity).getCurrentFragment();
            if (fragment != null) {
                return fragment.getClass().getSimpleName();
            }
        }
        return activity.getClass().getSimpleName();
    }

    NetworkActionCallback<ResponseOk> getShareCallback(final String sharingOption) {
        return new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
                // Both checks must pass: a response with no error object but a status that is not
                // OK still takes the error branch and shows getErrorMessageResource.
                if (responseWrapper.getData().getError() == null && responseWrapper.getData().isStatusOK()) {
                    showToastMessage(R.string.misc_messages_done);
                    logSharingSucceededEvent(sharingOption);
                } else {
                    showToastMessage(responseWrapper.getData().getErrorMessageResource());
                }
            }
        };
    }

    abstract String getShareTopicRequest();

    abstract String getShareTopicSuccess();

}
