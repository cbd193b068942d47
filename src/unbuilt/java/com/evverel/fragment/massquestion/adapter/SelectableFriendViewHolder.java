/*
 * Binds one friend cell: avatar, name, verified badge, anonymity-blocked marker and selection
 * mark. It also attaches a UserSelectionAction that reports taps through the shared handler and
 * callback. A row counts as enabled unless anonymity is on and the user does not accept anonymous
 * questions. Disabled rows are dimmed and never show the selection mark.
 */
package com.evverel.fragment.massquestion.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.UserSelectionAction;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.user.User;

public class SelectableFriendViewHolder extends BaseViewHolder<User> {

    private final TextView mFullName;
    private final ImageView mVerified;
    private final SelectFriendsAdapter.UserSelectionHandler mUserSelectionHandler;
    private final UserSelectionAction.OnUserSelectedCallback mUserSelectionCallback;
    private View mAvatarSelection;
    private final EvveRelDraweeView mAvatar;
    private final View mAnonymityIndicator;
    private boolean mIsAnonymityOn;

    public SelectableFriendViewHolder(@NonNull View itemView,
                                      @NonNull SelectFriendsAdapter.UserSelectionHandler selectionCallback,
                                      @NonNull UserSelectionAction.OnUserSelectedCallback userSelectionCallback) {
        super(itemView);
        mUserSelectionHandler = selectionCallback;
        mUserSelectionCallback = userSelectionCallback;
        mAvatar = (EvveRelDraweeView) itemView.findViewById(R.id.gridUserThumbnail);
        mAvatarSelection = itemView.findViewById(R.id.selectFriendSelectedIcon);
        mFullName = (TextView) itemView.findViewById(R.id.gridUserTitle);
        mVerified = (ImageView) itemView.findViewById(R.id.gridUserVerifiedBadge);
        mAnonymityIndicator = itemView.findViewById(R.id.selectFriendAnonymityIndicator);
    }

    @Override
    public void applyData(@NonNull User user) {
        applyThumbnailImage(mAvatar, user.getAvatarThumbnail());
        mFullName.setText(user.getFullName());
        mFullName.setTextColor(ContextCompat.getColor(getContext(), R.color.steelGrey));
        mVerified.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        // For example, with anonymity on, a user who disallows anonymous questions is shown
        // disabled even if they are still in the selection set.
        applySelection(user, !mIsAnonymityOn || user.hasAllowedAnonymousQuestions());
        // The marker depends only on the user's setting, so it shows even when anonymity mode is
        // off.
        updateNoAnonymousQuestionsAllowedIcon(user.hasAllowedAnonymousQuestions());
        // The action is rebuilt on every bind so that it carries the current anonymity flag and
        // the user now bound to this row.
        Action action = new UserSelectionAction(getContext(), user, mUserSelectionHandler, mIsAnonymityOn)
            .withSelectionCallback(mUserSelectionCallback);
        applyForClickAction(itemView, action);
    }

    public void applySelection(@NonNull User item, boolean isEnabled) {
        // A user who is in the set but disabled shows no selection mark.
        boolean isSelected = mUserSelectionHandler.isUserSelected(item) && isEnabled;
        mAvatarSelection.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Disabled rows are drawn at 30% alpha, enabled rows at full alpha.
        mAvatar.setAlpha(isEnabled ? 1.0f : 0.3f);
        mFullName.setAlpha(isEnabled ? 1.0f : 0.3f);
    }

    public void updateNoAnonymousQuestionsAllowedIcon(boolean anonymousQuestionsAllowed) {
        mAnonymityIndicator.setVisibility(anonymousQuestionsAllowed ? View.GONE: View.VISIBLE);
    }

    /**
     * This builder-style setter is used when the holder is created. setIsAnonymityOn below is
     * called by the adapter on each bind.
     */
    public SelectableFriendViewHolder withAnonymityTurnedOn(boolean isAnonymityTurnedOn) {
        mIsAnonymityOn = isAnonymityTurnedOn;
        return this;
    }

    public void setIsAnonymityOn(boolean isAnonymityOn) {
        mIsAnonymityOn = isAnonymityOn;
    }
}
