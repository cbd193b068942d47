/*
 * Binds the friends list header layout, a LinearLayout with an icon and a title, to typed fields.
 * bind finds the icon and then the title, and throws with the name of the first one missing. The
 * inflate overloads inflate the header layout and pass its root to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FriendsListHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFriendsHeaderIcon;

  @NonNull
  public final AppCompatTextView addFriendsHeaderTitle;

  private FriendsListHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addFriendsHeaderIcon,
      @NonNull AppCompatTextView addFriendsHeaderTitle) {
    this.rootView = rootView;
    this.addFriendsHeaderIcon = addFriendsHeaderIcon;
    this.addFriendsHeaderTitle = addFriendsHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsListHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsListHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the header's LinearLayout. When
    // attachToParent is true, addView attaches it afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.friends_list_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsListHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id follows the lookup in progress, so if the icon is found but the title is not, the break
    // leaves id at addFriendsHeaderTitle and the message names that resource.
    missingId: {
      id = R.id.addFriendsHeaderIcon;
      ImageView addFriendsHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (addFriendsHeaderIcon == null) {
        break missingId;
      }

      id = R.id.addFriendsHeaderTitle;
      AppCompatTextView addFriendsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (addFriendsHeaderTitle == null) {
        break missingId;
      }

      // Needs a LinearLayout root; otherwise this cast throws ClassCastException.
      return new FriendsListHeaderLayoutBinding((LinearLayout) rootView, addFriendsHeaderIcon,
          addFriendsHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
