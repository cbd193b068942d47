/*
 * Lists the fixed simple dialogs as sets of string resource ids: a title, a message and two
 * buttons, plus whether the dialog can be cancelled. `Constant.NONE` stands in for any of the four
 * ids when that part is absent. The four-argument constructor makes a dialog cancelable, and the
 * five-argument form sets it explicitly.
 */
package com.evverel.core.dialog;

import com.evverel.R;

/**
 * Enum with simple dialog types that contains resource values.
 */
public enum SimpleDialogType
{
    /**
     * Entries without a first button use `NONE` and keep only the second button, as here with OK.
     */
    COULD_NOT_TAKE_SELFIE(R.string.search_s_contacts_no_permission_heading, R.string.errors_something_went_wrong, Constant.NONE, R.string.ok, false),
    PROFILE_UNFOLLOW(R.string.profile_unfollow_confimation, Constant.NONE, R.string.cancel, R.string.profile_unfollow, false),
    RECOVER_PASSWORD(Constant.NONE, R.string.login_password_recovery_ok, Constant.NONE, R.string.ok, false),
    /**
     * Uses the four-argument constructor, so the dialog is cancelable.
     */
    THREAD_DELETE(R.string.thread_delete, R.string.thread_confirm_delete, R.string.cancel, R.string.inbox_delete),
    THREAD_DELETE_NO_TITLE(Constant.NONE, R.string.thread_confirm_delete, R.string.cancel, R.string.inbox_delete),
    THREAD_HAS_BEEN_REMOVED(R.string.misc_messages_ooops, R.string.thread_removed_message, Constant.NONE, R.string.ok, false),
    PHOTO_POLL_DELETE(R.string.profile_remove, R.string.photopoll_are_you_sure_you_want_to_remove_this_photopoll, R.string.cancel, R.string.inbox_delete),
    ANSWER_DELETE(R.string.profile_remove, R.string.profile_are_you_sure_you_want_to_remove_this_answer, R.string.cancel, R.string.inbox_delete),
    INSTAGRAM_ANSWER_DELETE(R.string.profile_remove, R.string.profile_remove_instapost, R.string.cancel, R.string.inbox_delete),
    REPORT_BLOCK(R.string.misc_messages_thank_you, Constant.NONE, Constant.NONE, R.string.ok, false),
    /**
     * Shows neither a title nor a message, only a second button, and stays cancelable.
     */
    SEND_ADS_INFO(Constant.NONE, Constant.NONE, Constant.NONE, R.string.onboarding_final_alert_lets_go, true),
    ACTIVATE_ACCOUNT(R.string.login_activate_account, R.string.login_account_disabled, Constant.NONE, R.string.login_activate_account, true),
    /**
     * Both buttons are given, the first being the complete-profile action and the second the
     * logout confirmation.
     */
    INCOMPLETE_PROFILE_LOGOUT(R.string.signup_complete_profile_title, R.string.signup_complete_profile_msg, R.string.signup_complete_profile_button, R.string.settings_logout_dialog_ok_button),
    CHAT_DELETE_NO_TITLE(Constant.NONE, R.string.answer_chat_delete_message, R.string.cancel, R.string.inbox_delete);

    private int     titleResId;
    private int     messageResId;
    private int     firstButtonResId;
    private int     secondButtonResId;
    private boolean isCancelable;

    /**
     * Cancelability defaults to `true` here, so only entries built with the five-argument
     * constructor can turn it off.
     */
    SimpleDialogType(int titleResId, int messageResId, int firstButtonResId, int secondButtonResId)
    {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.firstButtonResId = firstButtonResId;
        this.secondButtonResId = secondButtonResId;
        this.isCancelable = true;
    }

    SimpleDialogType(int titleResId, int messageResId, int firstButtonResId, int secondButtonResId, boolean isCancelable)
    {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.firstButtonResId = firstButtonResId;
        this.secondButtonResId = secondButtonResId;
        this.isCancelable = isCancelable;
    }

    public int getTitleResId()
    {
        return titleResId;
    }

    public int getMessageResId()
    {
        return messageResId;
    }

    public int getFirstButtonResId()
    {
        return firstButtonResId;
    }

    public int getSecondButtonResId()
    {
        return secondButtonResId;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    protected static class Constant
    {
        /**
         * Uses -1 to mark a missing resource. Callers must check for it before using a getter's
         * result as a resource id.
         */
        public static final int NONE = -1;
    }
}
