/*
 * Binds the views of a layout that is inflated straight into a caller-supplied parent, so the
 * parent itself becomes the binding's root rather than a separate inflated view. inflate adds the
 * layout's views under parent, then bind looks up the two text views and the image view among
 * parent's descendants. If any of them is absent, bind throws with the missing id's name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class LeaderboardBadgeProfileFlagBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView profileLeaderbordFlagIcon;

  @NonNull
  public final TextView profileLeaderbordNumber;

  @NonNull
  public final ImageView profileLeaderbordRankIcon;

  private LeaderboardBadgeProfileFlagBinding(@NonNull View rootView,
      @NonNull TextView profileLeaderbordFlagIcon, @NonNull TextView profileLeaderbordNumber,
      @NonNull ImageView profileLeaderbordRankIcon) {
    this.rootView = rootView;
    this.profileLeaderbordFlagIcon = profileLeaderbordFlagIcon;
    this.profileLeaderbordNumber = profileLeaderbordNumber;
    this.profileLeaderbordRankIcon = profileLeaderbordRankIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardBadgeProfileFlagBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because the views are added to it and it also serves as the root
    // passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent; its return value is ignored because
    // bind is given parent directly.
    inflater.inflate(R.layout.leaderboard_badge_profile_flag, parent);
    return bind(parent);
  }

  @NonNull
  public static LeaderboardBadgeProfileFlagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView profileLeaderbordFlagIcon = ViewBindings.findChildViewById(rootView, R.id.profileLeaderbordFlagIcon);
      if (profileLeaderbordFlagIcon == null) {
        id = R.id.profileLeaderbordFlagIcon;
        break missingId;
      }
      TextView profileLeaderbordNumber = ViewBindings.findChildViewById(rootView, R.id.profileLeaderbordNumber);
      if (profileLeaderbordNumber == null) {
        id = R.id.profileLeaderbordNumber;
        break missingId;
      }
      ImageView profileLeaderbordRankIcon = ViewBindings.findChildViewById(rootView, R.id.profileLeaderbordRankIcon);
      if (profileLeaderbordRankIcon == null) {
        id = R.id.profileLeaderbordRankIcon;
        break missingId;
      }
      // rootView is stored as-is with no cast, so any View type, including the parent from
      // inflate, is accepted.
      return new LeaderboardBadgeProfileFlagBinding(rootView, profileLeaderbordFlagIcon, profileLeaderbordNumber, profileLeaderbordRankIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
