/*
 * Binds the side menu header layout. inflate builds the view tree from
 * R.layout.sidemenu_header_item and hands its root to bind. bind finds the avatar image, the
 * background image and the three text views by ID and wraps them with the FrameLayout root. Every
 * field is final and set once in the private constructor, so an instance exists only after all
 * five children were found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SidemenuHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSideUserAvatar;

  @NonNull
  public final ImageView ivSideUserProfileBackground;

  @NonNull
  public final AppCompatTextView tvSideLogout;

  @NonNull
  public final AppCompatTextView tvSideUserId;

  @NonNull
  public final AppCompatTextView tvSideUsername;

  private SidemenuHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSideUserAvatar, @NonNull ImageView ivSideUserProfileBackground,
      @NonNull AppCompatTextView tvSideLogout, @NonNull AppCompatTextView tvSideUserId,
      @NonNull AppCompatTextView tvSideUsername) {
    this.rootView = rootView;
    this.ivSideUserAvatar = ivSideUserAvatar;
    this.ivSideUserProfileBackground = ivSideUserProfileBackground;
    this.tvSideLogout = tvSideLogout;
    this.tvSideUserId = tvSideUserId;
    this.tvSideUsername = tvSideUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so the parent only supplies layout parameters,
   * then adds the root itself when asked. parent must be non-null in that case, because it is
   * dereferenced.
   */
  @NonNull
  public static SidemenuHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just searched, so
    // the code after the block knows which view was missing. The constructor call runs only when
    // all five lookups succeed.
    missingId: {
      id = R.id.ivSideUserAvatar;
      ImageView ivSideUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSideUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivSideUserProfileBackground;
      ImageView ivSideUserProfileBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSideUserProfileBackground == null) {
        break missingId;
      }

      id = R.id.tvSideLogout;
      AppCompatTextView tvSideLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvSideLogout == null) {
        break missingId;
      }

      id = R.id.tvSideUserId;
      AppCompatTextView tvSideUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvSideUserId == null) {
        break missingId;
      }

      id = R.id.tvSideUsername;
      AppCompatTextView tvSideUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSideUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new SidemenuHeaderItemBinding((FrameLayout) rootView, ivSideUserAvatar,
          ivSideUserProfileBackground, tvSideLogout, tvSideUserId, tvSideUsername);
    }
    // getResourceName gives the full package:type/entry form, so a missing tvSideLogout yields the
    // message "Missing required view with ID: com.evverel:id/tvSideLogout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
