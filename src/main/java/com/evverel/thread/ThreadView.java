/*
 * Lists the display operations that a thread screen offers to the code that loads thread data.
 * Apply methods take a full response. Append methods add previous or more recent posts or inbox
 * items to what is already shown. The remaining methods report loading, errors, removal, anonymity
 * and online status.
 */
package com.evverel.thread;

import androidx.annotation.StringRes;

import com.evverel.network.response.thread.InboxThreadResponse;
import com.evverel.network.response.thread.ThreadResponse;

public interface ThreadView {

    void showLoading();

    void hideLoading();

    /**
     * messageId is a string resource id, as required by the StringRes annotation.
     */
    void showError(@StringRes final int messageId);

    void applyResponse(ThreadResponse response);

    void applyInboxResponse(InboxThreadResponse inboxThreadResponse);

    void appendPreviousPosts(ThreadResponse response);

    void appendPreviousInboxResponse(InboxThreadResponse inboxThreadResponse);

    void appendRecentInboxResponse(InboxThreadResponse inboxThreadResponse);

    void appendResponse(ThreadResponse response);

    void questionSent();

    void dismissOnThreadRemoved();

    void showThreadWasRemovedDialog();

    void displayAnonymityState(boolean isAnonymousQuestion);

    void notifyOnlineStatusChanged();

    void displayOnlineStatusChangedToast(@StringRes int message);
}
