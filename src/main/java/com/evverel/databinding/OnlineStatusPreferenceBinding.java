/*
 * Wraps the online-status preference row. inflate builds R.layout.online_status_preference, and
 * bind finds the status text view and the switch inside it. Both are stored alongside the
 * LinearLayout root. If either child is missing, bind throws instead of returning a partial
 * binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.OnlineStatusTextView;

public final class OnlineStatusPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OnlineStatusTextView onlineStatus;

  @NonNull
  public final SwitchCompat switchWidget;

  /**
   * Private. bind calls it only after both children have been found.
   */
  private OnlineStatusPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull OnlineStatusTextView onlineStatus, @NonNull SwitchCompat switchWidget) {
    this.rootView = rootView;
    this.onlineStatus = onlineStatus;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineStatusPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineStatusPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Attaching, if asked, happens through addView so the
    // returned root is the inflated view.
    View root = inflater.inflate(R.layout.online_status_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineStatusPreferenceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run onlineStatus first, then switchWidget. id holds the id being sought, so on a
    // miss the exception names that view; a missing onlineStatus means switchWidget is never
    // searched.
    missingId: {
      id = R.id.onlineStatus;
      OnlineStatusTextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.switchWidget;
      SwitchCompat switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type fails this cast.
      return new OnlineStatusPreferenceBinding((LinearLayout) rootView, onlineStatus, switchWidget);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
