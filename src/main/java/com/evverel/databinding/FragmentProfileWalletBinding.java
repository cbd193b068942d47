/*
 * Turns the fragment_profile_wallet layout into an object with typed references to its views.
 * inflate builds the view tree and passes its root to bind. bind finds the progress bar and the
 * recycler view by id, then either wraps them with the root or throws. bind casts the root to
 * FrameLayout and requires both children, so the layout and this class must change together.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentProfileWalletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar walletProgressBar;

  @NonNull
  public final RecyclerView walletRecyclerView;

  /**
   * Private, so every instance comes from bind after each view has been found non-null. The final
   * fields never change afterwards.
   */
  private FragmentProfileWalletBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar walletProgressBar, @NonNull RecyclerView walletRecyclerView) {
    this.rootView = rootView;
    this.walletProgressBar = walletProgressBar;
    this.walletRecyclerView = walletRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand, so root is the
    // layout's own top view and not the parent. When attachToParent is true, parent must not be
    // null, or addView cannot be called.
    View root = inflater.inflate(R.layout.fragment_profile_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileWalletBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.walletProgressBar;
      ProgressBar walletProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (walletProgressBar == null) {
        break missingId;
      }

      id = R.id.walletRecyclerView;
      RecyclerView walletRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (walletRecyclerView == null) {
        break missingId;
      }

      return new FragmentProfileWalletBinding((FrameLayout) rootView, walletProgressBar,
          walletRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
