package com.evverel.thread;

import android.content.Context;
import android.content.Intent;

import com.evverel.core.maincontainer.BaseMainActivity;

/**
 * Opens an answer thread. The thread screen is part of the main container, so the thread opens
 * there, with its owner's id.
 */
public final class AnswerThreadActivity {

    private AnswerThreadActivity() {
    }

    public static void openThread(Context context, String threadId, String userId, String threadName) {
        context.startActivity(BaseMainActivity.getThreadIntent(context, threadId, threadName, userId));
    }

    /**
     * The thread of an inbox question, opened in the main container as openThread does.
     */
    public static Intent getOpenInboxThreadIntent(Context context, String threadId, String userId, String threadName) {
        return BaseMainActivity.getThreadIntent(context, threadId, threadName, userId);
    }
}
