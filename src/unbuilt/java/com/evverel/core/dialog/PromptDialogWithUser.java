/*
 * Prompt dialog variant whose positive button passes a stored user to its own listener instead of
 * calling the base listener. The user is whatever setUser last stored, possibly null. newInstance
 * is redeclared so that it returns this subtype.
 */
package com.evverel.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evverel.user.User;

public class PromptDialogWithUser extends PromptDialog {
    private OnPromptResponseListenerWithUser listenerWithUser = new EmptyPromptResponseListenerWithUser();
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    public static PromptDialogWithUser newInstance(Bundle arguments) {
        final PromptDialogWithUser promptDialog = new PromptDialogWithUser();
        promptDialog.setArguments(arguments);
        return promptDialog;
    }

    /**
     * Replaces the base click handling entirely, so a listener set through the base withListener
     * is never called here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                listenerWithUser.onPromptAcceptedWithUser(user);
                break;
            case Dialog.BUTTON_NEGATIVE:
            default:
                break;
        }

        dialog.dismiss();
    }

    public PromptDialogWithUser withListener(OnPromptResponseListenerWithUser listenerWithUser) {
        // A null listener becomes a no-op, so the positive button never hits a null reference.
        this.listenerWithUser = listenerWithUser != null ? listenerWithUser : new EmptyPromptResponseListenerWithUser();
        return this;
    }

    public interface OnPromptResponseListenerWithUser {
        void onPromptAcceptedWithUser(User user);
    }

    private class EmptyPromptResponseListenerWithUser implements OnPromptResponseListenerWithUser {
        @Override
        public void onPromptAcceptedWithUser(User user) {
        }
    }
}
