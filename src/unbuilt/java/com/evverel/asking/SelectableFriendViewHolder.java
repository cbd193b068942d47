/*
 * Binds one user to a grid cell with an avatar, a name that has an inline online dot, a verified
 * badge, a selection overlay and an anonymity indicator. When anonymity is on, users who do not
 * allow anonymous questions are dimmed and shown unselected. Selection state is read from, and
 * clicks are routed to, the adapter's UserSelectionHandler through a UserSelectionAction that also
 * holds this holder. setIsAnonymityOn must be called before applyData, because applyData reads the
 * flag.
 */
package com.evverel.asking;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.UserSelectionAction;
import com.evverel.core.view.SelectedUserOverlay;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;

public class SelectableFriendViewHolder extends BaseViewHolder<User> {

    private final AvatarInitialsView avatarView;
    /**
     * Overlay that shows the selected mark on the avatar, with or without animation.
     */
    private SelectedUserOverlay avatarSelectionView;
    private final AppCompatTextView fullNameView;
    private final ImageView verifiedBadge;
    /**
     * View shown only for users who have not allowed anonymous questions, whether or not anonymity
     * mode is on.
     */
    private final View anonymityIndicator;
    private boolean isAnonymityOn;
    private final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler;
    private final UserSelectionAction.OnUserSelectedCallback userSelectionCallback;

    SelectableFriendViewHolder(final View itemView, final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler, final UserSelectionAction.OnUserSelectedCallback userSelectionCallback) {
        super(itemView);
        this.userSelectionHandler = userSelectionHandler;
        this.userSelectionCallback = userSelectionCallback;
        avatarView = itemView.findViewById(R.id.gridUserThumbnail);
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
        avatarSelectionView = itemView.findViewById(R.id.selectFriendSelectedIcon);
        fullNameView = itemView.findViewById(R.id.gridUserTitle);
        verifiedBadge = itemView.findViewById(R.id.gridUserVerifiedBadge);
        anonymityIndicator = itemView.findViewById(R.id.selectFriendAnonymityIndicator);
    }

    @Override
    public void applyData(User user) {
        applyThumbnailImage(avatarView, user.getAvatarThumbUrl(), user.getFullName());
        applyDataForNameView(user);
        verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        // A row is enabled when anonymity is off or the user accepts anonymous questions.
        // Animation is off so that rebinding does not replay the selection effect.
        applySelection(user, !isAnonymityOn || user.hasAllowedAnonymousQuestions(), false);
        updateNoAnonymousQuestionsAllowedIcon(user.hasAllowedAnonymousQuestions());
        // Built again on every bind, so a click always acts on the user and anonymity flag of the
        // latest bind.
        UserSelectionAction action = new UserSelectionAction(user, userSelectionHandler, isAnonymityOn)
                .withSelectionCallback(userSelectionCallback)
                .withFriendViewHolder(this);
        applyForClickAction(itemView, action, getContext());
    }

    private void applyDataForNameView(final User user) {
        fullNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.steelGrey));
        // For an online user a four-character placeholder is put before the name, to be replaced
        // by the dot icon. Example: an online user named Ann gives "%1$s Ann", the placeholder
        // sits at index 0, and the span covers indices 0 to 4.
        String name = (user.isOnline() ? "%1$s " : "") + user.getFullName();
        int indexToReplace = name.indexOf("%1$s");
        if (user.isOnline()) {
            SpannableString spannableString = new SpannableString(name);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.online_status_online);
            // Gives the dot an 8 dp square size in pixels, which ImageSpan needs because it draws
            // the drawable at its bounds.
            drawable.setBounds(0, 0, DimenUtils.dipsToIntPixels(8), DimenUtils.dipsToIntPixels(8));
            // The span covers exactly the four placeholder characters, so those characters are
            // drawn as the dot instead of as text.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), indexToReplace, indexToReplace + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            fullNameView.setText(spannableString);
        } else {
            fullNameView.setText(name);
        }
    }

    public void applySelection(final User item, final boolean isEnabled, boolean animate) {
        // A disabled row is never shown as selected, even if the user is still in the selection
        // set.
        boolean isSelected = userSelectionHandler.isUserSelected(item) && isEnabled;
        if (animate) {
            avatarSelectionView.setSelectedAndAnimate(isSelected);
        } else {
            avatarSelectionView.setSelected(isSelected);
        }
        // Disabled rows are drawn at 30 percent opacity on both the avatar and the name.
        avatarView.setAlpha(isEnabled ? 1.0f : 0.3f);
        fullNameView.setAlpha(isEnabled ? 1.0f : 0.3f);
    }

    private void updateNoAnonymousQuestionsAllowedIcon(final boolean hasAnonymousQuestionsAllowed) {
        anonymityIndicator.setVisibility(hasAnonymousQuestionsAllowed ? View.GONE : View.VISIBLE);
    }

    void setIsAnonymityOn(boolean value) {
        this.isAnonymityOn = value;
    }
}
