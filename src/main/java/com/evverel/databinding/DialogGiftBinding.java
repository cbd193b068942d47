/*
 * Binds the gift dialog layout, which has a network image plus name and time text views under a
 * LinearLayout root. bind checks image, name and time in that order and constructs the binding
 * only when all three exist. Otherwise it throws a NullPointerException with the first missing
 * id's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class DialogGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This binding only stores the reference; nothing is loaded into the image here.
   */
  @NonNull
  public final NetworkImageView image;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView time;

  private DialogGiftBinding(@NonNull LinearLayout rootView, @NonNull NetworkImageView image,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the XML root's layout_* attributes get no LayoutParams until a
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      NetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new DialogGiftBinding((LinearLayout) rootView, image, name, time);
    }
    // Reached only by a break, so id names the missing view, for example R.id.time when image and
    // name were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
