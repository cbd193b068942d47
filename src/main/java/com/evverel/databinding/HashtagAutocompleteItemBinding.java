/*
 * Binds the hashtag_autocomplete_item layout, a LinearLayout row with two text views, count and
 * hashtag. Either inflate method builds the row and calls bind, which looks up count first and
 * hashtag second and returns the binding only when both exist, throwing with the missing ID's name
 * otherwise.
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

public final class HashtagAutocompleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatTextView hashtag;

  private HashtagAutocompleteItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView count, @NonNull AppCompatTextView hashtag) {
    this.rootView = rootView;
    this.count = count;
    this.hashtag = hashtag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HashtagAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HashtagAutocompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachment, if requested, is the addView call
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.hashtag_autocomplete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HashtagAutocompleteItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the failing view; when both are
    // missing only count is reported, because the hashtag lookup is never reached.
    int id;
    missingId: {
      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.hashtag;
      AppCompatTextView hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens last, after both children are found.
      return new HashtagAutocompleteItemBinding((LinearLayout) rootView, count, hashtag);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
