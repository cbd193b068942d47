/*
 * Toggles whether a user is picked in a friend-selection list, refusing the pick when anonymity is
 * on and that user does not allow anonymous questions. Selection state lives in the given handler.
 * This action only flips it and then notifies a selection callback, which is a no-op unless one is
 * set.
 */
package com.evverel.adapter.clickactions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.fragment.massquestion.adapter.SelectFriendsAdapter;
import com.evverel.models.user.User;

/**
 * Action provides abstraction of the selection logic of {@link User}
 */
public class UserSelectionAction implements Action {

    private final Context mContext;

    private final SelectFriendsAdapter.UserSelectionHandler mUserSelectionHandler;
    private final User mUser;
    private OnUserSelectedCallback mSelectionCallback;
    private final boolean mIsAnonymityEnabled;

    public UserSelectionAction(@NonNull Context context, @NonNull User user,
                               @NonNull SelectFriendsAdapter.UserSelectionHandler userSelectionHandler, @NonNull boolean isAnonymityTurnedOn) {
        this.mSelectionCallback = new EmptyCallback();
        this.mContext = context;
        this.mUserSelectionHandler = userSelectionHandler;
        this.mUser = user;
        this.mIsAnonymityEnabled = isAnonymityTurnedOn;
    }

    public UserSelectionAction withSelectionCallback(OnUserSelectedCallback callback) {
        // Null is swapped for the no-op callback so execute can always call it; returns this for
        // chaining.
        this.mSelectionCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute() {
        // The only refused case is anonymity on with a user who does not accept anonymous
        // questions; it shows the error toast instead of changing the selection.
        if (isSelectedUserSupportingAnonymousQuestions() || isAnonymityDisabled()) {
            // Passes the inverse of the current state, so a selected user is deselected and vice
            // versa; the callback below runs in both cases.
            mUserSelectionHandler.applyUserSelection(mUser, !mUserSelectionHandler.isUserSelected(mUser));
            mSelectionCallback.onUserSelected(mUser);
        } else {
            displayToastErrorMessage();
        }
    }

    private boolean isSelectedUserSupportingAnonymousQuestions() {
        return mUser.hasAllowedAnonymousQuestions();
    }

    private boolean isAnonymityDisabled() {
        return !mIsAnonymityEnabled;
    }

    private void displayToastErrorMessage() {
        Toast toast = Toast.makeText(mContext, R.string.profile_user_does_not_allow_anonymous_questions, Toast.LENGTH_SHORT);
        int errorToastTopOffset = mContext.getResources().getDimensionPixelOffset(R.dimen.friendsSelectionErrorToastTopOffset);
        // The toast sits at the top, centred horizontally, pushed down by a dimension resource
        // offset.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, errorToastTopOffset);
        toast.show();
    }

    public interface OnUserSelectedCallback {
        void onUserSelected(User user);
    }

    /**
     * Empty implementation of the callback interfaces
     */
    private class EmptyCallback implements OnUserSelectedCallback {
        @Override
        public void onUserSelected(User user) {
            //no implementation
        }
    }
}
