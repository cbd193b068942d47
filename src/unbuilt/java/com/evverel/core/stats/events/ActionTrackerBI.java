/*
 * Maps UI actions to BI events through three private senders. Action clicks become
 * BIEventActionClick, popups become BIEventDialogShow, and text-field inputs become
 * BIEventSymbolInput. Public methods mostly choose a fixed label string, sometimes by switching on
 * an enum or a view id, and hand it to one of the senders. Each sender applies its own gate: an
 * empty screen name, an empty popup name or a disabled configuration flag drops the event.
 */
package com.evverel.core.stats.events;

import android.text.TextUtils;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.BaseBIEventTracker;
import com.evverel.invite.InviteType;
import com.evverel.social.share.ShareItemType;
import com.evverel.util.log.Logger;

public class ActionTrackerBI extends BaseBIEventTracker {

    /**
     * Only the screen is checked; a null or empty label is still sent when the screen is
     * non-empty.
     */
    private void sendActionToBI(String screen, String label) {
        if (!TextUtils.isEmpty(screen)) {
            trackBIEvent(new BIEventActionClick(screen, label));
        }
    }

    private void sendDialogShowToBI(String label) {
        if (!TextUtils.isEmpty(label)) {
            trackBIEvent(new BIEventDialogShow(label));
        }
    }

    /**
     * Gated only by the configuration flag; the screen and label are not checked for emptiness
     * here.
     */
    private void sendSymbolInputToBI(String screen, String label) {
        if (AppConfiguration.instance().isSymbolInputTrackingStatsEnabled()) {
            trackBIEvent(new BIEventSymbolInput(screen, label));
        }
    }

    public void trackActionCancel(String screen) {
        sendActionToBI(screen, "Cancel");
    }

    public void trackActionClick(String screen) {
        sendActionToBI(screen, "Click");
    }

    public void trackActionClose(String screen) {
        sendActionToBI(screen, "Close");
    }

    public void trackActionDismiss(String screen) {
        sendActionToBI(screen, "Dismiss");
    }

    public void trackActionFollow(String screen) {
        sendActionToBI(screen, "Follow");
    }

    public void trackActionFollowAll(String screen) {
        sendActionToBI(screen, "Follow All");
    }

    /**
     * Only ADD_FRIEND and the three ads-free-mode types send anything; any other InviteType falls
     * through the switch silently. A null inviteType throws a NullPointerException from the
     * switch.
     */
    public void trackActionInvite(String screen, InviteType inviteType) {
        switch (inviteType) {
            case ADD_FRIEND:
                sendActionToBI(screen, "Invite");
                break;
            case ADS_FREE_MODE:
            case ADS_FREE_MODE_SIDE_MENU:
            case ADS_FREE_MODE_SEARCH:
                sendActionToBI(screen, "invite_afm");
                break;
        }
    }

    public void trackActionOk(String screen) {
        sendActionToBI(screen, "OK");
    }

    /**
     * The label string, including its inner space, is sent exactly as written.
     */
    public void trackDateBirthAttemptSymbolInput(String screen) {
        sendSymbolInputToBI(screen, "date_ birth_attempt");
    }

    public void trackDialogShow(String dialogName) {
        sendDialogShowToBI(dialogName);
    }

    /**
     * THREAD and ANSWER are both reported as "answer"; any share type other than those two and
     * PHOTO_POLL throws instead of sending. The event is logged before it is tracked.
     */
    public void trackFacebookShareSucceed(ShareItemType type, String authorUserName) {
        String shareTypeString;
        switch (type) {
            case THREAD:
            case ANSWER:
                shareTypeString = "answer";
                break;
            case PHOTO_POLL:
                shareTypeString = "photopoll";
                break;
            default:
                throw new IllegalArgumentException("Unknown share type: " + type);
        }
        BIEventSharingSucceed event = new BIEventSharingSucceed("facebook", shareTypeString, authorUserName, "posting");
        Logger.d("ActionTrackerBI", "Tracking BI event: " + event.toString());
        trackBIEvent(event);
    }

    public void trackGenderAttemptSymbolInput(String screen) {
        sendSymbolInputToBI(screen, "gender_attempt");
    }

    public void trackIncorrectUserNameSymbolInput(String screen) {
        sendSymbolInputToBI(screen, "incorrect_name");
    }

    /**
     * Login-screen and sign-up-screen buttons for the same network share a label ("fb", "vk" or
     * "inst"), and both buttonActionLogin and loginLabel map to "login", so the screen argument is
     * what tells them apart. An unlisted control id throws IllegalArgumentException, so callers
     * may only pass the ids handled here.
     */
    public void trackOpenZoneButtonClick(String screen, int controlId) {
        String label;
        switch (controlId) {
            case R.id.buttonActionLogin:
                label = "login";
                break;
            case R.id.buttonActionFacebook:
                label = "fb";
                break;
            case R.id.buttonActionTwitter:
                label = "tw";
                break;
            case R.id.buttonActionVK:
                label = "vk";
                break;
            case R.id.buttonActionInstagram:
                label = "inst";
                break;
            case R.id.forgetPassword:
                label = "forgot password";
                break;
            case R.id.buttonSignUpFacebook:
                label = "fb";
                break;
            case R.id.buttonSignUpVK:
                label = "vk";
                break;
            case R.id.buttonSignUpInstagram:
                label = "inst";
                break;
            case R.id.buttonCreateAccount:
                label = "email";
                break;
            case R.id.loginLabel:
                label = "login";
                break;
            case R.id.buttonSignUpAction:
                label = "sign up";
                break;
            default:
                throw new IllegalArgumentException("There is no label for this id=" + controlId);
        }
        sendActionToBI(screen, label);
    }

    /**
     * The two email fields and the two password fields each collapse to one label. Gender and
     * birthday fields report "confirmed" labels here, while the separate attempt methods report
     * "attempt" labels. An unlisted id throws IllegalArgumentException, and the event is still
     * subject to the symbol-input configuration flag.
     */
    public void trackOpenZoneSymbolInput(String screen, int controlId) {
        String label;
        switch (controlId) {
            case R.id.usernameInput:
                label = "email";
                break;
            case R.id.passwordInput:
                label = "password";
                break;
            case R.id.editTextUserEmail:
                label = "email";
                break;
            case R.id.editTextUserPassword:
                label = "password";
                break;
            case R.id.editTextUserFullName:
                label = "name_surname";
                break;
            case R.id.editTextUserId:
                label = "user_name";
                break;
            case R.id.textViewUserGender:
                label = "gender_confirmed";
                break;
            case R.id.textViewUserBirthDay:
                label = "date_ birth_confirmed";
                break;
            case R.id.textViewUserLanguage:
                label = "language";
                break;
            default:
                throw new IllegalArgumentException("There is no label for this id=" + controlId);
        }
        sendSymbolInputToBI(screen, label);
    }

}
