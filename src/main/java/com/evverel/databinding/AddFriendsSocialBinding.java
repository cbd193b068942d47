/*
 * Holds the views of the add_friends_social layout. The root is a LinearLayout holding a
 * socialIcon frame, a socialIconImage, a title and a text label, and an earnCoins label with an
 * earnCoinsContainer. inflate creates the tree and passes it to bind. bind looks the six children
 * up in a fixed order and builds the binding only when all are present; otherwise it throws,
 * naming the first missing id. The instance only stores references, so the same binding can update
 * its views as many times as needed.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class AddFriendsSocialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView earnCoins;

  @NonNull
  public final LinearLayout earnCoinsContainer;

  /**
   * socialIconImage is a separate lookup and is not read through this FrameLayout field.
   */
  @NonNull
  public final FrameLayout socialIcon;

  @NonNull
  public final ImageView socialIconImage;

  @NonNull
  public final AppCompatTextView socialItemText;

  @NonNull
  public final AppCompatTextView socialItemTitle;

  /**
   * Arguments arrive in bind's lookup order, and each field is assigned exactly once.
   */
  private AddFriendsSocialBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView earnCoins,
      @NonNull LinearLayout earnCoinsContainer, @NonNull FrameLayout socialIcon,
      @NonNull ImageView socialIconImage, @NonNull AppCompatTextView socialItemText,
      @NonNull AppCompatTextView socialItemTitle) {
    this.rootView = rootView;
    this.earnCoins = earnCoins;
    this.earnCoinsContainer = earnCoinsContainer;
    this.socialIcon = socialIcon;
    this.socialIconImage = socialIconImage;
    this.socialItemText = socialItemText;
    this.socialItemTitle = socialItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFriendsSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFriendsSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching afterwards means the root handed to bind is
    // always this layout's LinearLayout, never parent.
    View root = inflater.inflate(R.layout.add_friends_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFriendsSocialBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is reassigned before every lookup. If earnCoins and socialIcon were both missing, only
    // earnCoins would be reported, because it is checked first.
    missingId: {
      id = R.id.earnCoins;
      AppCompatTextView earnCoins = ViewBindings.findChildViewById(rootView, id);
      if (earnCoins == null) {
        break missingId;
      }

      id = R.id.earnCoinsContainer;
      LinearLayout earnCoinsContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsContainer == null) {
        break missingId;
      }

      id = R.id.socialIcon;
      FrameLayout socialIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon == null) {
        break missingId;
      }

      id = R.id.socialIconImage;
      ImageView socialIconImage = ViewBindings.findChildViewById(rootView, id);
      if (socialIconImage == null) {
        break missingId;
      }

      id = R.id.socialItemText;
      AppCompatTextView socialItemText = ViewBindings.findChildViewById(rootView, id);
      if (socialItemText == null) {
        break missingId;
      }

      id = R.id.socialItemTitle;
      AppCompatTextView socialItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (socialItemTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all six lookups succeed. A root of the wrong type
      // with a missing child therefore reports the missing id rather than a ClassCastException.
      return new AddFriendsSocialBinding((LinearLayout) rootView, earnCoins, earnCoinsContainer,
          socialIcon, socialIconImage, socialItemText, socialItemTitle);
    }
    // Converts the failing numeric id to its name, for example com.evverel:id/socialItemTitle, so
    // the exception message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
