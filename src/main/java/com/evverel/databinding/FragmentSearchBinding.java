/*
 * Binds the fragment_search layout: a FrameLayout root holding a RecyclerView, a ViewPager with a
 * TabLayout, and a SwipeRefreshLayout. Callers either inflate, which builds the tree and forwards
 * its root to bind, or call bind on a view tree they already have. bind resolves the four views in
 * a fixed order and returns only when every one is present.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView hashtagsAutocomplete;

  @NonNull
  public final ViewPager searchTypePager;

  @NonNull
  public final TabLayout searchTypeTabs;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentSearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView hashtagsAutocomplete, @NonNull ViewPager searchTypePager,
      @NonNull TabLayout searchTypeTabs, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.hashtagsAutocomplete = hashtagsAutocomplete;
    this.searchTypePager = searchTypePager;
    this.searchTypeTabs = searchTypeTabs;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, so the binding's root is the
    // inflated FrameLayout. parent must then be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this order and only the first failure is reported. With searchTypePager and
      // swipeContainer both absent, the message names searchTypePager alone.
      id = R.id.hashtagsAutocomplete;
      RecyclerView hashtagsAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsAutocomplete == null) {
        break missingId;
      }

      id = R.id.searchTypePager;
      ViewPager searchTypePager = ViewBindings.findChildViewById(rootView, id);
      if (searchTypePager == null) {
        break missingId;
      }

      id = R.id.searchTypeTabs;
      TabLayout searchTypeTabs = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeTabs == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The FrameLayout cast is the last
      // check on the layout's shape.
      return new FragmentSearchBinding((FrameLayout) rootView, hashtagsAutocomplete,
          searchTypePager, searchTypeTabs, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
