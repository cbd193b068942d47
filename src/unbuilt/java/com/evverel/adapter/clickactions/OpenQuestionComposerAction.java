/*
 * Opens the question composer, optionally addressed to a user. The shorter constructors chain down
 * to the four-argument one. execute attaches the user id and anonymity flag only when a non-empty
 * user id was given, and always adds the requesting screen title.
 */
package com.evverel.adapter.clickactions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evverel.activity.ComposeQuestionActivity;
import com.evverel.models.user.User;

public class OpenQuestionComposerAction implements Action {

    private final Context mContext;
    private final String mRequestingScreen;
    private final String mUserId;
    private final Boolean mUserAllowsAnonymous;

    public OpenQuestionComposerAction(@NonNull Context context, @NonNull String requestingScreen) {
        // Delegates with a newly built User; its uid then decides in execute whether user extras
        // are sent.
        this(context, requestingScreen, new User());
    }

    public OpenQuestionComposerAction(Context context, String requestingScreen, User user) {
        // The user must be non-null, since both its id and anonymity flag are read here.
        this(context, requestingScreen, user.getUid(), user.hasAllowedAnonymousQuestions());
    }

    public OpenQuestionComposerAction(Context context, String requestingScreen, String userId, Boolean userAllowsAnonymous) {
        mContext = context;
        mRequestingScreen = requestingScreen;
        mUserId = userId;
        mUserAllowsAnonymous = userAllowsAnonymous;
    }

    @Override
    public void execute() {
        Intent questionIntent = new Intent(mContext, ComposeQuestionActivity.class);
        // A null or empty user id leaves both user extras out, so the composer gets only the
        // screen title.
        if (hasValidUserProvided()) {
            questionIntent.putExtra("userIdExtra", mUserId);
            questionIntent.putExtra("userAllowsAnonymous", mUserAllowsAnonymous);
        }
        questionIntent.putExtra("requestingScreenTitle", mRequestingScreen);
        mContext.startActivity(questionIntent);
    }

    private boolean hasValidUserProvided() {
        return !TextUtils.isEmpty(mUserId);
    }
}
