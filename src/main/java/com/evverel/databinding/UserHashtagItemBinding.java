/*
 * Binds the two children of the user_hashtag_item layout, an AppCompatTextView and an ImageView,
 * under a LinearLayout root. inflate builds the layout and hands it to bind.
 * UserHashtagsEditorBinding also calls bind on a view it finds in its own tree.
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

public final class UserHashtagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView hashtag;

  @NonNull
  public final ImageView removeHashtag;

  private UserHashtagItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatTextView hashtag, @NonNull final ImageView removeHashtag) {
    this.rootView = rootView;
    this.hashtag = hashtag;
    this.removeHashtag = removeHashtag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHashtagItemBinding inflate(@NonNull final LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHashtagItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps the root detached so that bind gets the item root. When attachToParent
    // is true, parent must then be non-null.
    final View root = inflater.inflate(R.layout.user_hashtag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both children are absent, the exception names hashtag, because hashtag is looked up first.
   */
  @NonNull
  public static UserHashtagItemBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.hashtag;
      AppCompatTextView hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      id = R.id.removeHashtag;
      ImageView removeHashtag = ViewBindings.findChildViewById(rootView, id);
      if (removeHashtag == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new UserHashtagItemBinding((LinearLayout) rootView, hashtag, removeHashtag);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
