/*
 * Binds an icon and a progress bar that are inflated straight into a caller-supplied parent, so
 * the binding's root is that parent and not a new view. inflate attaches the views and then passes
 * the parent to bind, which finds both children by ID or throws.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class NetworkActionButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView networkActionButtonIcon;

  @NonNull
  public final ProgressBar networkActionButtonProgress;

  private NetworkActionButtonBinding(@NonNull View rootView,
      @NonNull ImageView networkActionButtonIcon,
      @NonNull ProgressBar networkActionButtonProgress) {
    this.rootView = rootView;
    this.networkActionButtonIcon = networkActionButtonIcon;
    this.networkActionButtonProgress = networkActionButtonProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this makes a null parent fail before inflation with
    // the message "parent" instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind is given
    // parent itself as the root.
    inflater.inflate(R.layout.network_action_button, parent);
    return bind(parent);
  }

  @NonNull
  public static NetworkActionButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.network_action_button_icon;
      ImageView networkActionButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkActionButtonIcon == null) {
        break missingId;
      }

      id = R.id.network_action_button_progress;
      ProgressBar networkActionButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (networkActionButtonProgress == null) {
        break missingId;
      }

      return new NetworkActionButtonBinding(rootView, networkActionButtonIcon,
          networkActionButtonProgress);
    }
    // Reached only through a break, so id holds the first ID not found. If both children are
    // missing, the icon's ID is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
