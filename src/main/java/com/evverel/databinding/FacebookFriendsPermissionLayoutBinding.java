/*
 * Holds typed references to the button and text view of the facebook_friends_permission_layout
 * tree, whose root is a FrameLayout. Both inflate overloads end in bind, which finds both children
 * by ID before building the immutable holder. A binding therefore exists only when every required
 * view was found; otherwise bind throws a NullPointerException naming the absent ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FacebookFriendsPermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button requestFacebookFriendsPermission;

  @NonNull
  public final AppCompatTextView textViewFacebookFriendsPermissionMissing;

  private FacebookFriendsPermissionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button requestFacebookFriendsPermission,
      @NonNull AppCompatTextView textViewFacebookFriendsPermissionMissing) {
    this.rootView = rootView;
    this.requestFacebookFriendsPermission = requestFacebookFriendsPermission;
    this.textViewFacebookFriendsPermissionMissing = textViewFacebookFriendsPermissionMissing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookFriendsPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacebookFriendsPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than the parent,
    // which bind must cast and search; attaching happens separately below.
    View root = inflater.inflate(R.layout.facebook_friends_permission_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacebookFriendsPermissionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      Button requestFacebookFriendsPermission = ViewBindings.findChildViewById(rootView, id = R.id.requestFacebookFriendsPermission);
      if (requestFacebookFriendsPermission == null) {
        break missingId;
      }

      AppCompatTextView textViewFacebookFriendsPermissionMissing = ViewBindings.findChildViewById(rootView, id = R.id.textViewFacebookFriendsPermissionMissing);
      if (textViewFacebookFriendsPermissionMissing == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a FrameLayout.
      return new FacebookFriendsPermissionLayoutBinding((FrameLayout) rootView,
          requestFacebookFriendsPermission, textViewFacebookFriendsPermissionMissing);
    }
    // id holds the last ID tried, which is the missing one: if the button is found but the text
    // view is not, the message names the text view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
