/*
 * Wraps the giphy_empty_state layout, a LinearLayout with no bound children, exposing it both
 * through getRoot and as the giphyEmptyState field. Callers inflate it or hand an existing root to
 * bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class GiphyEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout giphyEmptyState;

  private GiphyEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout giphyEmptyState) {
    this.rootView = rootView;
    this.giphyEmptyState = giphyEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiphyEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiphyEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.giphy_empty_state, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it directly after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiphyEmptyStateBinding bind(@NonNull View rootView) {
    // Only a null root is rejected; nothing below the root is looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same LinearLayout; a root of any other type fails with
    // ClassCastException.
    LinearLayout giphyEmptyState = (LinearLayout) rootView;

    return new GiphyEmptyStateBinding((LinearLayout) rootView, giphyEmptyState);
  }
}
