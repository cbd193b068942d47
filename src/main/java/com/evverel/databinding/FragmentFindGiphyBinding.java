/*
 * Wraps the view tree inflated from R.layout.fragment_find_giphy and exposes its footer, recycler,
 * search bar and loading view as non-null fields. inflate builds the tree and passes it to bind.
 * bind looks up each id under the root and throws a NullPointerException naming the first one that
 * is missing; otherwise it builds the binding with the root cast to RelativeLayout.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.search.DelayedSearchView;

public final class FragmentFindGiphyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout giphyFooter;

  @NonNull
  public final RecyclerView giphyRecycler;

  @NonNull
  public final DelayedSearchView giphySearchBar;

  @NonNull
  public final LoadingView loadingView;

  private FragmentFindGiphyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout giphyFooter, @NonNull RecyclerView giphyRecycler,
      @NonNull DelayedSearchView giphySearchBar, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.giphyFooter = giphyFooter;
    this.giphyRecycler = giphyRecycler;
    this.giphySearchBar = giphySearchBar;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindGiphyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindGiphyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The parent only lends layout params, and the view is
    // added by hand when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find_giphy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindGiphyBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // Ids are checked in the order giphyFooter, giphyRecycler, giphySearchBar, loadingView. If
    // both giphyRecycler and loadingView are absent, the exception names giphyRecycler.
    missingId: {
      id = R.id.giphyFooter;
      LinearLayout giphyFooter = ViewBindings.findChildViewById(rootView, id);
      if (giphyFooter == null) {
        break missingId;
      }

      id = R.id.giphyRecycler;
      RecyclerView giphyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giphyRecycler == null) {
        break missingId;
      }

      id = R.id.giphySearchBar;
      DelayedSearchView giphySearchBar = ViewBindings.findChildViewById(rootView, id);
      if (giphySearchBar == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout. Any other root type fails here with
      // ClassCastException after all the child lookups have passed.
      return new FragmentFindGiphyBinding((RelativeLayout) rootView, giphyFooter, giphyRecycler,
          giphySearchBar, loadingView);
    }
    // Resolves the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
