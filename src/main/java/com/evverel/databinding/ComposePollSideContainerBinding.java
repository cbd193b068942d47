/*
 * Binds the compose_poll_side_container layout, which has a FrameLayout root holding a
 * NetworkImageView, an AppCompatTextView and a plain View. The inflate methods inflate the layout
 * without letting the inflater attach it and then hand the root to bind. bind finds the three
 * children by id in declaration order. It either builds the binding or throws with the name of the
 * first id that had no view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class ComposePollSideContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NetworkImageView pollChoiceImageView;

  @NonNull
  public final AppCompatTextView pollChoiceLabel;

  /**
   * This field is typed only as View, so any view class carrying this id in the layout satisfies
   * the lookup.
   */
  @NonNull
  public final View pollChoicePickAction;

  private ComposePollSideContainerBinding(@NonNull FrameLayout rootView,
      @NonNull NetworkImageView pollChoiceImageView, @NonNull AppCompatTextView pollChoiceLabel,
      @NonNull View pollChoicePickAction) {
    this.rootView = rootView;
    this.pollChoiceImageView = pollChoiceImageView;
    this.pollChoiceLabel = pollChoiceLabel;
    this.pollChoicePickAction = pollChoicePickAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposePollSideContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposePollSideContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens below, and only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.compose_poll_side_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposePollSideContainerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.pollChoiceImageView;
      // The lookup order decides which id is reported when several are absent. If the image and
      // the label are both missing, the image's id is named.
      NetworkImageView pollChoiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (pollChoiceImageView == null) {
        break missingId;
      }

      id = R.id.pollChoiceLabel;
      AppCompatTextView pollChoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (pollChoiceLabel == null) {
        break missingId;
      }

      id = R.id.pollChoicePickAction;
      View pollChoicePickAction = ViewBindings.findChildViewById(rootView, id);
      if (pollChoicePickAction == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three children are found, so a root of the
      // wrong type shows up as a ClassCastException at this point.
      return new ComposePollSideContainerBinding((FrameLayout) rootView, pollChoiceImageView,
          pollChoiceLabel, pollChoicePickAction);
    }
    // id still holds the value from the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
