/*
 * Binds R.layout.activity_gifts, a FrameLayout root with one required child FrameLayout, to typed
 * fields. Both inflate overloads end in bind, which checks for that child and throws with its
 * resource name when it is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ActivityGiftsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout currentFragmentContainer;

  private ActivityGiftsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout currentFragmentContainer) {
    this.rootView = rootView;
    this.currentFragmentContainer = currentFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false keeps the returned view as the layout root; a non-null parent
    // is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gifts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftsBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id that was looked up last.
    int id;
    missingId: {
      id = R.id.currentFragmentContainer;
      // The search covers descendants of rootView but not rootView itself, so a root carrying this
      // id does not satisfy the lookup.
      FrameLayout currentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFragmentContainer == null) {
        break missingId;
      }

      return new ActivityGiftsBinding((FrameLayout) rootView, currentFragmentContainer);
    }
    // With one lookup the error can only name currentFragmentContainer; getResourceName turns the
    // int id into its package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
