/*
 * Binds the fragment_sharing_settings layout: a LinearLayout root and one RecyclerView found by
 * id. inflate always builds the tree detached, optionally adds it to the parent, and passes it to
 * bind. bind returns the binding, or throws when the recycler is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentSharingSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView sharingSettingsRV;

  private FragmentSharingSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sharingSettingsRV) {
    this.rootView = rootView;
    this.sharingSettingsRV = sharingSettingsRV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps root as the LinearLayout, whatever
    // attachToParent says.
    View root = inflater.inflate(R.layout.fragment_sharing_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharingSettingsBinding bind(@NonNull View rootView) {
    // Reports the resource name if the required view is missing.
    int id;
    missingId: {
      id = R.id.sharingSettingsRV;
      RecyclerView sharingSettingsRV = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, id is always R.id.sharingSettingsRV at the throw, so the message
      // always names this recycler.
      if (sharingSettingsRV == null) {
        break missingId;
      }

      // The root's type is not checked until this cast. A root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentSharingSettingsBinding((LinearLayout) rootView, sharingSettingsRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
