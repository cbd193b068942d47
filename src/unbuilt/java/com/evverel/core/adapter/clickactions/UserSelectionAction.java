/*
 * Toggles one user's selection in a friend picker. When anonymity is on and the user does not
 * accept anonymous questions, it refuses with a toast. The selection state lives in the shared
 * UserSelectionHandler. This action flips it, notifies the optional callback, and asks the
 * optional view holder to update its row.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.asking.SelectFriendsAdapter;
import com.evverel.asking.SelectableFriendViewHolder;
import com.evverel.model.domain.user.User;

public class UserSelectionAction implements Action<Context> {

    private final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler;
    private final User user;
    private final boolean isAnonymityEnabled;
    /**
     * Optional; when withFriendViewHolder is never called, no row is updated here.
     */
    private SelectableFriendViewHolder selectableFriendViewHolder;
    private OnUserSelectedCallback selectionCallback = new EmptyCallback();

    public UserSelectionAction(final User user, final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler, final boolean isAnonymityEnabled) {
        this.userSelectionHandler = userSelectionHandler;
        this.user = user;
        this.isAnonymityEnabled = isAnonymityEnabled;
    }

    public UserSelectionAction withSelectionCallback(OnUserSelectedCallback selectionCallback) {
        // Null becomes a no-op, so execute can call the callback without checking.
        this.selectionCallback = (selectionCallback == null) ? new EmptyCallback() : selectionCallback;
        return this;
    }

    public UserSelectionAction withFriendViewHolder(SelectableFriendViewHolder selectableFriendViewHolder) {
        this.selectableFriendViewHolder = selectableFriendViewHolder;
        return this;
    }

    @Override
    public void execute(Context context) {
        // Blocked only when both conditions hold. For example, a user who disallows anonymous
        // questions can still be toggled while anonymity is off.
        if (!user.hasAllowedAnonymousQuestions() && isAnonymityEnabled) {
            displayToastErrorMessage(context);
        } else {
            // The new state is the inverse of what the handler reports, so a second click on a
            // selected user deselects it.
            userSelectionHandler.applyUserSelection(user, !userSelectionHandler.isUserSelected(user));
            // Also fires on deselection, with the same user.
            selectionCallback.onUserSelected(user);

            if (selectableFriendViewHolder != null) {
                // The user passed the check above, so the row is enabled; the holder reads the
                // selection from the handler.
                selectableFriendViewHolder.applySelection(
                        user,
                        true,
                        true
                );
            }
        }
    }

    private void displayToastErrorMessage(Context context) {
        final Toast toast = Toast.makeText(context, R.string.profile_user_does_not_allow_anonymous_questions, Toast.LENGTH_SHORT);
        // The toast is placed centred at the top, pushed down by the topToastTopOffset dimension,
        // instead of the default bottom position.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, context.getResources().getDimensionPixelOffset(R.dimen.topToastTopOffset));
        toast.show();
    }

    private class EmptyCallback implements OnUserSelectedCallback {
        @Override
        public void onUserSelected(User user) {
        }
    }

    public interface OnUserSelectedCallback {

        void onUserSelected(User user);
    }
}
