/*
 * Resolves the icon, title and HTML message for a WarningDialogType from app resources once, in
 * the constructor; the getters then return those fixed values. The subtitle has no getter and
 * appears only inside the message.
 */
package com.evverel.dialog;

import android.content.Context;

import com.evverel.R;

public class BasicBadActorDialogDataProvider {
    private int mIcon;
    private String mTitle;
    private String mSubtitle;
    private String mMessage;
    private final Context mContext;

    public BasicBadActorDialogDataProvider(Context context, WarningDialogType type) {
        // Null arguments are rejected before any resource lookup, so every built instance has its
        // fields set.
        if (context == null || type == null) {
            throw new IllegalArgumentException("Provided arguments are invalid");
        }
        mContext = context;
        initialize(type);
    }

    private void initialize(WarningDialogType type) {
        // Every enum constant has a case, so all three fields are assigned.
        switch (type) {
            case SUSPENDED:
                setupSuspended();
                break;
            case INITIAL_WARNING:
                setupInitialWarning();
                break;
            case FINAL_WARNING:
                setupFinalWarning();
                break;
        }
    }

    private void setupFinalWarning() {
        // Each setup method assigns mSubtitle before calling generateFullMessage, which reads it;
        // swapping that order would embed a null subtitle.
        mIcon = R.drawable.ic_karma_finalwarning;
        mTitle = getString(R.string.karma_final_warning);
        mSubtitle = getString(R.string.karma_account_reported);
        mMessage = generateFullMessage(getString(R.string.karma_we_will_suspend));
    }

    private void setupInitialWarning() {
        // The initial and final warnings share the subtitle and body text and differ only in icon
        // and title.
        mIcon = R.drawable.ic_karma_warning;
        mTitle = getString(R.string.karma_warning);
        mSubtitle = getString(R.string.karma_account_reported);
        mMessage = generateFullMessage(getString(R.string.karma_we_will_suspend));
    }

    private void setupSuspended() {
        mIcon = R.drawable.ic_karma_suspended;
        mTitle = getString(R.string.errors_account_banned);
        mSubtitle = getString(R.string.errors_your_account_suspended);
        mMessage = generateFullMessage(getString(R.string.karma_we_suspend));
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * The result is the subtitle in bold with a font colour, a line break, the body, a blank line,
     * then the policy text. BadActorWarningDialog later makes that same policy string clickable.
     */
    private String generateFullMessage(String message) {
        String karmaPolicy = getString(R.string.karma_please_read_policy);
        return String.format("<font color='#CC0000'><b>%s</b></font><br/>%s<br/><br/>%s"
                ,mSubtitle
                ,message
                ,karmaPolicy);
    }

    private String getString(int id) {
        return mContext.getString(id);
    }
}
