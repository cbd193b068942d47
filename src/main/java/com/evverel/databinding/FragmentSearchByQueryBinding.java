/*
 * Binds fragment_search_by_query, a layout whose root view is itself a RecyclerView. No child
 * lookup takes place, and both fields refer to that one view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class FragmentSearchByQueryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  private FragmentSearchByQueryBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchByQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchByQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_by_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchByQueryBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message rootView, before the cast could
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    
    // No findChildViewById here, because that search covers only descendants and would never match
    // the root. The root is cast directly, and a root of any other class throws
    // ClassCastException.
    RecyclerView searchRecyclerView = (RecyclerView) rootView;

    return new FragmentSearchByQueryBinding((RecyclerView) rootView, searchRecyclerView);
  }
}
