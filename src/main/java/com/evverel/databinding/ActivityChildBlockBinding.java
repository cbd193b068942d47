/*
 * Binds the child-block screen, whose LinearLayout root contains an included toolbar layout. bind
 * finds the toolbar's root view by ID, then hands it to ToolbarOpenFunnelBinding.bind, so the
 * toolbar's own views are reached through a nested holder rather than through fields here.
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

public final class ActivityChildBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a view; its views are reached through its own fields.
   */
  @NonNull
  public final ToolbarOpenFunnelBinding childBlockToolbar;

  private ActivityChildBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarOpenFunnelBinding childBlockToolbar) {
    this.rootView = rootView;
    this.childBlockToolbar = childBlockToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildBlockBinding bind(@NonNull View rootView) {
    // The included toolbar is looked up and bound; if missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.childBlockToolbar;
      // Typed as plain View because only its ID is checked here; the nested bind resolves its
      // children.
      View childBlockToolbar = ViewBindings.findChildViewById(rootView, id);
      if (childBlockToolbar == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught, so it reaches the caller unchanged
      // instead of taking the missing-ID path.
      ToolbarOpenFunnelBinding binding_childBlockToolbar = ToolbarOpenFunnelBinding.bind(childBlockToolbar);

      return new ActivityChildBlockBinding((LinearLayout) rootView, binding_childBlockToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
