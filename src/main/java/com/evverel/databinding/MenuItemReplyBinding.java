/*
 * Binds the menu_item_reply layout, a FrameLayout root holding a single reply TextView that is
 * looked up once by id. Both inflate overloads inflate without attaching, add the root to the
 * parent when asked, then hand it to bind. bind can also be called on a root inflated elsewhere.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class MenuItemReplyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView replyBtn;

  private MenuItemReplyBinding(@NonNull FrameLayout rootView, @NonNull TextView replyBtn) {
    this.rootView = rootView;
    this.replyBtn = replyBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it size the root's layout params without adding it, so
    // addView below is the only place the root is attached.
    View root = inflater.inflate(R.layout.menu_item_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.replyBtn;
      TextView replyBtn = ViewBindings.findChildViewById(rootView, id);
      if (replyBtn == null) {
        break missingId;
      }

      return new MenuItemReplyBinding((FrameLayout) rootView, replyBtn);
    }
    // Reached only when replyBtn was not found; getResourceName turns the stored id into its
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
