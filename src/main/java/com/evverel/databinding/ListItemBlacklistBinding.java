/*
 * Binds a LinearLayout list row holding a toggle button and two text views for a full name and a
 * username. inflate loads the layout and passes its root to bind. bind resolves the three children
 * by id in declaration order and throws a NullPointerException naming the first missing one, so a
 * returned binding always has every field set.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ListItemBlacklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton buttonUnblockToggle;

  @NonNull
  public final AppCompatTextView textViewFullName;

  @NonNull
  public final AppCompatTextView textViewUsername;

  private ListItemBlacklistBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton buttonUnblockToggle, @NonNull AppCompatTextView textViewFullName,
      @NonNull AppCompatTextView textViewUsername) {
    this.rootView = rootView;
    this.buttonUnblockToggle = buttonUnblockToggle;
    this.textViewFullName = textViewFullName;
    this.textViewUsername = textViewUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row is added at most once, by the addView below, and only
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.list_item_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBlacklistBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout without textViewUsername passes the first two lookups, sets id to
    // R.id.textViewUsername and breaks to the throw, whose message ends with that id's resource
    // name.
    missingId: {
      ToggleButton buttonUnblockToggle = ViewBindings.findChildViewById(rootView, R.id.buttonUnblockToggle);
      if (buttonUnblockToggle == null) {
        id = R.id.buttonUnblockToggle;
        break missingId;
      }
      AppCompatTextView textViewFullName = ViewBindings.findChildViewById(rootView, R.id.textViewFullName);
      if (textViewFullName == null) {
        id = R.id.textViewFullName;
        break missingId;
      }
      AppCompatTextView textViewUsername = ViewBindings.findChildViewById(rootView, R.id.textViewUsername);
      if (textViewUsername == null) {
        id = R.id.textViewUsername;
        break missingId;
      }
      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ListItemBlacklistBinding((LinearLayout) rootView, buttonUnblockToggle,
          textViewFullName, textViewUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
