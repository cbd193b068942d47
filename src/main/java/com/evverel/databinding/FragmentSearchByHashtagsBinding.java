/*
 * Binds the fragment_search_by_hashtags layout, whose root is a RelativeLayout containing a
 * HorizontalScrollView, a RecyclerView, a LinearLayout and a plain View. inflate creates the tree,
 * and bind pulls the four views out by id, checking each for null in turn. Any absent view stops
 * binding with a NullPointerException. A root of another type stops it with a ClassCastException
 * at the final cast.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentSearchByHashtagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hashtagsHorizontalScroll;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final LinearLayout userHashtags;

  /**
   * Typed only as View, so any widget carrying this id satisfies bind, and callers get no narrower
   * type for it.
   */
  @NonNull
  public final View userHashtagsSeparator;

  private FragmentSearchByHashtagsBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hashtagsHorizontalScroll,
      @NonNull RecyclerView searchRecyclerView, @NonNull LinearLayout userHashtags,
      @NonNull View userHashtagsSeparator) {
    this.rootView = rootView;
    this.hashtagsHorizontalScroll = hashtagsHorizontalScroll;
    this.searchRecyclerView = searchRecyclerView;
    this.userHashtags = userHashtags;
    this.userHashtagsSeparator = userHashtagsSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchByHashtagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchByHashtagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. addView below does it, which keeps root pointing at
    // the RelativeLayout that bind expects.
    View root = inflater.inflate(R.layout.fragment_search_by_hashtags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchByHashtagsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.hashtagsHorizontalScroll;
      HorizontalScrollView hashtagsHorizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsHorizontalScroll == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.userHashtags;
      // findChildViewById returns the view already cast to LinearLayout. A view of another class
      // under userHashtags would throw ClassCastException on this line instead of reaching the
      // null check.
      LinearLayout userHashtags = ViewBindings.findChildViewById(rootView, id);
      if (userHashtags == null) {
        break missingId;
      }

      id = R.id.userHashtagsSeparator;
      View userHashtagsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (userHashtagsSeparator == null) {
        break missingId;
      }

      return new FragmentSearchByHashtagsBinding((RelativeLayout) rootView,
          hashtagsHorizontalScroll, searchRecyclerView, userHashtags, userHashtagsSeparator);
    }
    // getResourceName turns the int id into its package:type/entry form. If userHashtagsSeparator
    // is the missing view, the message ends in id/userHashtagsSeparator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
