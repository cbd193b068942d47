/*
 * Wraps the dialog_progress_load_rewardedvideo layout in a binding that exposes only its
 * RelativeLayout root and no child views. Either inflate overload inflates the layout and passes
 * it to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class DialogProgressLoadRewardedvideoBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  private DialogProgressLoadRewardedvideoBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressLoadRewardedvideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressLoadRewardedvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to the addView below so that root is the layout itself; a true attachToParent
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_progress_load_rewardedvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressLoadRewardedvideoBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only validation; a non-null root of
    // another type fails the RelativeLayout cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogProgressLoadRewardedvideoBinding((RelativeLayout) rootView);
  }
}
