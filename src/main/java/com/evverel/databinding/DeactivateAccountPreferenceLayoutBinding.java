/*
 * Binds the deactivate_account_preference_layout layout, a LinearLayout root with one required
 * Button found by id. Both inflate methods inflate the layout without letting the inflater attach
 * it, optionally add it to parent, and then call bind. bind returns the binding, or throws naming
 * the button's id if no view has that id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DeactivateAccountPreferenceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child this binding exposes; any other views in the LinearLayout are reachable
   * only through getRoot().
   */
  @NonNull
  public final Button deactivateAccountButton;

  private DeactivateAccountPreferenceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button deactivateAccountButton) {
    this.rootView = rootView;
    this.deactivateAccountButton = deactivateAccountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeactivateAccountPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeactivateAccountPreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the view is attached below, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.deactivate_account_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeactivateAccountPreferenceLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.deactivateAccountButton;
      // The lookup's result is assigned to a Button, so a view of an unrelated class carrying this
      // id fails with ClassCastException instead of reaching the missing-view branch.
      Button deactivateAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deactivateAccountButton == null) {
        break missingId;
      }

      // The root is cast only after the button is found.
      return new DeactivateAccountPreferenceLayoutBinding((LinearLayout) rootView,
          deactivateAccountButton);
    }
    // This is reached only through the break, so id is always R.id.deactivateAccountButton here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
