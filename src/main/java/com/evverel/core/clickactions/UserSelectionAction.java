/*
 * Handles a tap on a friend in a selection list. If anonymity is on and the user does not allow
 * anonymous questions, it shows a short error toast and changes nothing. Otherwise it flips the
 * user's selected state through the shared selection handler, then tells the optional callback,
 * then refreshes the optional view holder. The two `with` methods are chained after construction
 * and must run before `execute` if their parts are needed.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.features.asking.SelectFriendsAdapter;
import com.evverel.features.asking.SelectableFriendViewHolder;
import com.evverel.model.domain.user.User;

/**
 * Click action that toggles the selection of a user, unless anonymity is on and the user
 * doesn't allow anonymous questions.
 */
public class UserSelectionAction implements Action<Context>
{
    private final User                             user;
    private final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler;
    private final boolean isAnonymityEnabled;

    /**
     * Starts as a no-op so `execute` can call it without a null check;
     * `withSelectionCallback(null)` restores the no-op.
     */
    private OnUserSelectedCallback selectionCallback      = new EmptyCallback();
    /**
     * Optional; when it stays null, `execute` skips the view refresh.
     */
    private SelectableFriendViewHolder selectableFriendViewHolder;

    public UserSelectionAction(@NonNull final User user,
                               @NonNull final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler,
                               @NonNull final boolean isAnonymityTurnedOn)
    {
        this.userSelectionHandler = userSelectionHandler;
        this.user = user;
        this.isAnonymityEnabled = isAnonymityTurnedOn;
    }

    public UserSelectionAction withSelectionCallback(OnUserSelectedCallback callback) {
        this.selectionCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    public UserSelectionAction withFriendViewHolder(SelectableFriendViewHolder viewHolder) {
        this.selectableFriendViewHolder = viewHolder;
        return this;
    }

    @Override
    public void execute(@NonNull final Context context)
    {
        // The block applies only when both conditions hold, so a user who disallows anonymous
        // questions can still be selected while anonymity is off.
        if(!user.hasAllowedAnonymousQuestions() && isAnonymityEnabled)
        {
            displayToastErrorMessage(context);
        }
        else
        {
            // Toggles by reading the handler's current state: a user reported as selected is
            // passed `false`, and an unselected one is passed `true`. Repeated taps alternate the
            // state.
            userSelectionHandler.applyUserSelection(user, !userSelectionHandler.isUserSelected(user));
            // Runs after the handler is updated, so the callback sees the new selection state.
            selectionCallback.onUserSelected(user);

            if(selectableFriendViewHolder != null) {
                selectableFriendViewHolder.applySelection(
                        user,
                        true,
                        true);
            }
       }
    }

    private void displayToastErrorMessage(Context context) {
        Toast toast = Toast.makeText(context, R.string.profile_user_does_not_allow_anonymous_questions, Toast.LENGTH_SHORT);
        // Places the toast at the top centre, moved down by the `topToastTopOffset` dimension
        // converted to whole pixels.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelOffset(R.dimen.topToastTopOffset));
        toast.show();
    }
    private class EmptyCallback implements OnUserSelectedCallback {
        @Override public void onUserSelected(User user) { // EMPTY IMPLEMENTATION
        }
    }

    public interface OnUserSelectedCallback {
        public void onUserSelected(User user);
    }
}
