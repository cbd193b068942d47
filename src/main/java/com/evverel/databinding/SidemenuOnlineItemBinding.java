/*
 * Binds the side menu online row. inflate builds R.layout.sidemenu_online_item, and bind looks up
 * the OnlineStatusTextView under the LinearLayout root. Callers reach the status view through
 * sideMenuOnlineStatus and the row through getRoot.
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
import com.evverel.core.view.OnlineStatusTextView;

public final class SidemenuOnlineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OnlineStatusTextView sideMenuOnlineStatus;

  private SidemenuOnlineItemBinding(@NonNull LinearLayout rootView,
      @NonNull OnlineStatusTextView sideMenuOnlineStatus) {
    this.rootView = rootView;
    this.sideMenuOnlineStatus = sideMenuOnlineStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuOnlineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView rather than by the inflater, and only when attachToParent is
   * true. parent is then required to be non-null.
   */
  @NonNull
  public static SidemenuOnlineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_online_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuOnlineItemBinding bind(@NonNull View rootView) {
    int id = R.id.sideMenuOnlineStatus;
    OnlineStatusTextView sideMenuOnlineStatus = ViewBindings.findChildViewById(rootView, id);
    // A missing status view ends binding with a NullPointerException naming it, such as "Missing
    // required view with ID: com.evverel:id/sideMenuOnlineStatus".
    if (sideMenuOnlineStatus == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with ClassCastException if the root is not a LinearLayout.
    return new SidemenuOnlineItemBinding((LinearLayout) rootView, sideMenuOnlineStatus);
  }
}
