/*
 * Share settings for a whole thread. The parent's answer share setup comes from the thread's main
 * wall item, but links and share-link requests use the thread id.
 */
package com.evverel.core.view.slidingPanel;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.initialization.Initializer;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.share.ShareHelper;
import com.evverel.social.share.ShareItemType;
import com.evverel.thread.ThreadItemMain;

import java.util.Locale;

public class ShareThreadConfiguration extends ShareAnswerConfiguration {

    private final String THREAD_LINK_SCHEMA =
            "%s://" + Initializer.instance().getSharingHost() + "/%s/threads/%s?utm_source=copy_link&utm_medium=android";

    private String threadId;

    public ShareThreadConfiguration(final OnResultSubscriptionActivity activity, final String qId, ThreadItemMain thread) {
        super(activity, thread.getWallDataItem().getAnswerUserId(), thread.getWallDataItem().getQid());
        // The qId argument, not the wall item's qid passed to the parent, is what the link and
        // share requests use.
        this.threadId = qId;
    }

    @Override
    public String createLink() {
        return String.format(Locale.US, THREAD_LINK_SCHEMA, AppConfiguration.instance().getAppLinkSchema(), userId, threadId);
    }

    @Override
    protected void requestShareLinkForFacebook() {
        ShareHelper.requestShareLinkForType(ShareItemType.THREAD, threadId);
    }
}
