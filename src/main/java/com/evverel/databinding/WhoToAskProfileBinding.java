/*
 * Binds the who_to_ask_profile layout, a FrameLayout root, to typed fields for an anonymity image,
 * full-name and user-id texts, and a network-loaded profile image. inflate creates the tree and
 * passes it to bind, which resolves the four children in a fixed order. bind throws a
 * NullPointerException naming the first missing id; otherwise it hands all views to the private
 * constructor. The binding holds final references only.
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
import com.evverel.core.view.networkImage.NetworkImageView;

public final class WhoToAskProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be an ImageView in the layout; bind fails if this id is absent.
   */
  @NonNull
  public final ImageView noAnonymous;

  @NonNull
  public final AppCompatTextView whoToAskFullNameTextView;

  /**
   * Typed as NetworkImageView, so the view under this id must be of that class or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final NetworkImageView whoToAskProfileImageView;

  @NonNull
  public final AppCompatTextView whoToAskUserIdTextView;

  private WhoToAskProfileBinding(@NonNull FrameLayout rootView, @NonNull ImageView noAnonymous,
      @NonNull AppCompatTextView whoToAskFullNameTextView,
      @NonNull NetworkImageView whoToAskProfileImageView,
      @NonNull AppCompatTextView whoToAskUserIdTextView) {
    this.rootView = rootView;
    this.noAnonymous = noAnonymous;
    this.whoToAskFullNameTextView = whoToAskFullNameTextView;
    this.whoToAskProfileImageView = whoToAskProfileImageView;
    this.whoToAskUserIdTextView = whoToAskUserIdTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhoToAskProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhoToAskProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching happens in addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.who_to_ask_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhoToAskProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run noAnonymous, full name, profile image, then user id. If only the profile
    // image is missing, the exception names whoToAskProfileImageView.
    missingId: {
      id = R.id.noAnonymous;
      ImageView noAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (noAnonymous == null) {
        break missingId;
      }

      id = R.id.whoToAskFullNameTextView;
      AppCompatTextView whoToAskFullNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (whoToAskFullNameTextView == null) {
        break missingId;
      }

      id = R.id.whoToAskProfileImageView;
      NetworkImageView whoToAskProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (whoToAskProfileImageView == null) {
        break missingId;
      }

      id = R.id.whoToAskUserIdTextView;
      AppCompatTextView whoToAskUserIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (whoToAskUserIdTextView == null) {
        break missingId;
      }

      return new WhoToAskProfileBinding((FrameLayout) rootView, noAnonymous,
          whoToAskFullNameTextView, whoToAskProfileImageView, whoToAskUserIdTextView);
    }
    // getResourceName expands the saved id into its full resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
