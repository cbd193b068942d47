/*
 * Switches MainActivity to its inbox tab, first marking a question to highlight if one was given.
 */
package com.evverel.adapter.clickactions;

import android.content.Context;
import android.text.TextUtils;

import com.evverel.activity.MainActivity;
import com.evverel.custom.TabBarNotification;

/**
 * Moves the pager to the inbox tab of the {@link MainActivity}
 */
public class OpenInboxAction implements Action {

    private Context mContext;
    private String mQuestionId;

    /**
     * Only a MainActivity is accepted, because execute casts the context to it.
     */
    public OpenInboxAction(Context context) {
        if (context == null || !(context instanceof MainActivity)) {
            throw new IllegalArgumentException("Invalid argument provided");
        }
        mQuestionId = "";
        mContext = context;
    }

    public OpenInboxAction withQuestionToHighlight(String questionId) {
        mQuestionId = questionId;
        return this;
    }

    @Override
    public void execute() {
        // TextUtils.isEmpty is true for null and for the default empty id, so no highlight is set
        // unless withQuestionToHighlight gave a non-empty id.
        if (!TextUtils.isEmpty(mQuestionId)) {
            TabBarNotification.INSTANCE.setQuestionToHighlight(mQuestionId);
        }
        ((MainActivity) mContext).onTabClicked(getInboxIndex());
    }

    public int getInboxIndex() {
        return MainActivity.PageOrder.INBOX.index();
    }
}
