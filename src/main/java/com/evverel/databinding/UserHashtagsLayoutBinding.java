/*
 * Binds the four children of the user_hashtags_layout layout under a FrameLayout root: two
 * AppCompatTextViews, a RowLayout and a plain View. The inflate methods build the layout and
 * delegate to bind. bind either fills the final fields through the private constructor or throws
 * for the first missing id.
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
import com.evverel.core.view.RowLayout;

public final class UserHashtagsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView addOrEditHashtags;

  /**
   * Typed as the project's RowLayout. UserHashtagsEditorBinding looks up the same id, but each
   * binding searches only the root passed to its own bind.
   */
  @NonNull
  public final RowLayout hashtagsContainer;

  /**
   * A plain View type, so any view class with this id is accepted.
   */
  @NonNull
  public final View hashtagsSeparator;

  @NonNull
  public final AppCompatTextView incompleteProfileDescription;

  private UserHashtagsLayoutBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatTextView addOrEditHashtags,
      @NonNull final RowLayout hashtagsContainer, @NonNull final View hashtagsSeparator,
      @NonNull final AppCompatTextView incompleteProfileDescription) {
    this.rootView = rootView;
    this.addOrEditHashtags = addOrEditHashtags;
    this.hashtagsContainer = hashtagsContainer;
    this.hashtagsSeparator = hashtagsSeparator;
    this.incompleteProfileDescription = incompleteProfileDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHashtagsLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHashtagsLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // A non-null parent only supplies layout params here. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.user_hashtags_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Typed lookups cast what they find, so a child with a matching id but a different class throws
   * ClassCastException.
   */
  @NonNull
  public static UserHashtagsLayoutBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addOrEditHashtags;
      AppCompatTextView addOrEditHashtags = ViewBindings.findChildViewById(rootView, id);
      if (addOrEditHashtags == null) {
        break missingId;
      }

      id = R.id.hashtagsContainer;
      RowLayout hashtagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsContainer == null) {
        break missingId;
      }

      id = R.id.hashtagsSeparator;
      View hashtagsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsSeparator == null) {
        break missingId;
      }

      id = R.id.incompleteProfileDescription;
      AppCompatTextView incompleteProfileDescription = ViewBindings.findChildViewById(rootView, id);
      if (incompleteProfileDescription == null) {
        break missingId;
      }

      return new UserHashtagsLayoutBinding((FrameLayout) rootView, addOrEditHashtags,
          hashtagsContainer, hashtagsSeparator, incompleteProfileDescription);
    }
    // Suppose addOrEditHashtags is present but hashtagsSeparator and incompleteProfileDescription
    // are both absent. The message then names hashtagsSeparator, the earlier lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
