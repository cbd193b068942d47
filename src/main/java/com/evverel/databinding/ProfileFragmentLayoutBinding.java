/*
 * Binds the profile screen layout: a LinearLayout root holding a VideoRecyclerView. Inflation
 * builds the tree, and bind requires the recycler by id, throwing a NullPointerException with its
 * resource name if the layout lacks it.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;

public final class ProfileFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoRecyclerView profileRecycler;

  private ProfileFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull VideoRecyclerView profileRecycler) {
    this.rootView = rootView;
    this.profileRecycler = profileRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the explicit add that follows needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The recycler is searched below the root, so a root that carries this id itself would not
      // count as found.
      VideoRecyclerView profileRecycler = ViewBindings.findChildViewById(rootView, R.id.profileRecycler);
      if (profileRecycler == null) {
        id = R.id.profileRecycler;
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws ClassCastException, because the lookup
      // above does not check the root's type.
      return new ProfileFragmentLayoutBinding((LinearLayout) rootView, profileRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
