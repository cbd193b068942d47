/*
 * Variant of PromptDialog that hands a User to its listener when the prompt is accepted. withUser
 * stores the user and the overloaded attachListener stores a user-aware listener. The overridden
 * onClick calls that listener in place of the parent's, then dismisses.
 */
package com.evverel.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evverel.model.domain.user.User;

public class PromptDialogWithUser extends PromptDialog {
    private User mUser;
    private OnPromptResponseListenerWithUser mListenerWithUser = new EmptyPromptResponseListenerWithUser();

    public PromptDialogWithUser withUser(User user) {
        this.mUser = user;
        return this;
    }

    public static PromptDialogWithUser newInstance(Bundle bundle) {
        PromptDialogWithUser dialog = new PromptDialogWithUser();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Passes mUser as stored, which is null if withUser was never called.
                mListenerWithUser.onPromptAcceptedWithUser(mUser);
                break;
        }

        dialog.dismiss();
    }

    /**
     * Overload chosen by argument type: an OnPromptResponseListenerWithUser lands here, while a
     * plain OnPromptResponseListener goes to the parent's attachListener.
     */
    public PromptDialog attachListener(OnPromptResponseListenerWithUser user) {
        this.mListenerWithUser = user == null ? new EmptyPromptResponseListenerWithUser() : user;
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
