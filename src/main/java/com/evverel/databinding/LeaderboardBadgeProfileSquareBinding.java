/*
 * Binds a layout whose root is a FrameLayout holding two required text views. inflate loads the
 * layout, optionally attaches it, and passes the root to bind. bind looks up the flag and number
 * text views by id and reuses the root itself as the rank container.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class LeaderboardBadgeProfileSquareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView profileLeaderbordFlagIcon;

  @NonNull
  public final TextView profileLeaderbordNumber;

  /**
   * This is always the same object as rootView, so changes made through either field affect the
   * one FrameLayout.
   */
  @NonNull
  public final FrameLayout profileLeaderbordRankRoot;

  private LeaderboardBadgeProfileSquareBinding(@NonNull FrameLayout rootView,
      @NonNull TextView profileLeaderbordFlagIcon, @NonNull TextView profileLeaderbordNumber,
      @NonNull FrameLayout profileLeaderbordRankRoot) {
    this.rootView = rootView;
    this.profileLeaderbordFlagIcon = profileLeaderbordFlagIcon;
    this.profileLeaderbordNumber = profileLeaderbordNumber;
    this.profileLeaderbordRankRoot = profileLeaderbordRankRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardBadgeProfileSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardBadgeProfileSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.leaderboard_badge_profile_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardBadgeProfileSquareBinding bind(@NonNull View rootView) {
    int id;
    // If both text views are missing, the flag icon's id is the one reported, because it is
    // checked first.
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
      // The rank container is the root view itself rather than a child found by id, so it needs no
      // lookup or missing-id check. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout profileLeaderbordRankRoot = (FrameLayout) rootView;

      return new LeaderboardBadgeProfileSquareBinding((FrameLayout) rootView, profileLeaderbordFlagIcon, profileLeaderbordNumber, profileLeaderbordRankRoot);
    }
    // Reached only by a break from a failed lookup, with id already set to that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
