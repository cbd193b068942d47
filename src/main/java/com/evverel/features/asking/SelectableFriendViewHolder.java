/*
 * Renders one friend cell: an avatar with placeholder, a name that gets a small online dot, a
 * verified badge, a selection overlay and a no-anonymous-questions marker. setIsAnonymityOn must
 * be called before applyData, because applyData reads the flag to decide whether the user can be
 * picked. Selection state is read through the adapter's UserSelectionHandler rather than stored
 * here, and a UserSelectionAction is rebuilt on each bind to handle taps on the whole cell.
 */
package com.evverel.features.asking;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.UserSelectionAction;
import com.evverel.core.view.SelectedUserOverlay;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;

public class SelectableFriendViewHolder extends BaseViewHolder<User> {

  private static final float DISABLED_ALPHA = 0.3f;
  private static final int FRIEND_LIKE_IMAGE_SIZE_DP = 8;
  /**
   * Placeholder characters put in front of an online user's name and then covered by an image
   * span.
   */
  private static final String PICTURE_PLACEHOLDER = "%1$s";
  private final AvatarInitialsView avatarView;
  private final AppCompatTextView fullNameView;
  private final ImageView verifiedBadge;
  private SelectedUserOverlay avatarSelectionView;
  private final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler;
  private final View anonymityIndicator;
  private final UserSelectionAction.OnUserSelectedCallback userSelectionCallback;
  private boolean isAnonymityOn;


  SelectableFriendViewHolder(@NonNull final View view, @NonNull final SelectFriendsAdapter.UserSelectionHandler userSelectionHandler, @NonNull UserSelectionAction.OnUserSelectedCallback userSelectionCallback) {
    super(view);
    this.userSelectionHandler = userSelectionHandler;
    this.userSelectionCallback = userSelectionCallback;
    avatarView = view.findViewById(R.id.gridUserThumbnail);
    avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
    avatarSelectionView = view.findViewById(R.id.selectFriendSelectedIcon);
    fullNameView = view.findViewById(R.id.gridUserTitle);
    verifiedBadge = view.findViewById(R.id.gridUserVerifiedBadge);
    anonymityIndicator = view.findViewById(R.id.selectFriendAnonymityIndicator);
  }

  @Override
  public void applyData(@NonNull final User user) {
    applyThumbnailImage(avatarView, user.getAvatarThumbUrl(), user.getFullName());
    applyDataForNameView(user);
    verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
    // A user is disabled only when anonymity is on and that user does not allow anonymous
    // questions. For example, with anonymity off every user is enabled.
    final boolean isUserEnabled = !isAnonymityOn || user.hasAllowedAnonymousQuestions();
    // animate is false so that rebinding a scrolled row does not replay the selection animation.
    applySelection(user, isUserEnabled, false);
    // Depends only on the user's setting, not on the anonymity flag, so the marker shows even
    // while anonymity is off.
    updateNoAnonymousQuestionsAllowedIcon(user.hasAllowedAnonymousQuestions());
    UserSelectionAction clickAction = new UserSelectionAction(user, userSelectionHandler, isAnonymityOn).withSelectionCallback(userSelectionCallback).withFriendViewHolder(this);
    applyForClickAction(itemView, clickAction, getContext());
  }

  private void applyDataForNameView(final User user) {
    // Reset on every bind because the view is recycled.
    fullNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.steelGrey));
    final String userName = (user.isOnline() ? PICTURE_PLACEHOLDER + " " : "") + user.getFullName();
    // Only used in the online branch. For an online "Ann Lee" the text is "%1$s Ann Lee" and the
    // index is 0.
    final int iconStartIndex = userName.indexOf(PICTURE_PLACEHOLDER);
    if (user.isOnline()) {
      SpannableString spannableString = new SpannableString(userName);
      Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.online_status_online);
      drawable.setBounds(0, 0, DimenUtils.dipsToIntPixels(FRIEND_LIKE_IMAGE_SIZE_DP),
          DimenUtils.dipsToIntPixels(FRIEND_LIKE_IMAGE_SIZE_DP));
      // The span covers the placeholder's characters, 0 to 4 in the example, so the 8 dp online
      // drawable is drawn in their place, sitting on the text baseline.
      spannableString.setSpan(
          new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
          iconStartIndex, iconStartIndex + PICTURE_PLACEHOLDER.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      fullNameView.setText(spannableString);
    } else {
      fullNameView.setText(userName);
    }
  }

  /**
   * The overlay shows selected only when the user is both picked and enabled. A picked user who
   * becomes disabled after anonymity is switched on appears unselected at 0.3 alpha, although the
   * adapter still holds the pick.
   */
  public void applySelection(@NonNull final User user, boolean isEnabled, boolean animate) {
    final boolean isSelected = this.userSelectionHandler.isUserSelected(user) && isEnabled;
    if (animate) {
      this.avatarSelectionView.setSelectedAndAnimate(isSelected);
    } else {
      this.avatarSelectionView.setSelected(isSelected);
    }
    this.avatarView.setAlpha(isEnabled ? 1 : DISABLED_ALPHA);
    this.fullNameView.setAlpha(isEnabled ? 1 : DISABLED_ALPHA);
  }

  private void updateNoAnonymousQuestionsAllowedIcon(boolean hasAllowedAnonymousQuestions) {
    anonymityIndicator.setVisibility(hasAllowedAnonymousQuestions ? View.GONE : View.VISIBLE);
  }

  void setIsAnonymityOn(boolean isAnonymityOn) {
    this.isAnonymityOn = isAnonymityOn;
  }

}
