/*
 * Binds a LinearLayout row holding a switch and a title text view. bind finds the switch's view by
 * id and wraps it in its own LikesMenuToggleBinding, so callers reach the switch through
 * likesToggleSwitcher.getRoot(). It then finds the title, and if either lookup fails it throws
 * with the missing id's name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class LikesToggleWidgetViewHolderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding, not a view; the MenuSwitch itself is that binding's root.
   */
  @NonNull
  public final LikesMenuToggleBinding likesToggleSwitcher;

  @NonNull
  public final AppCompatTextView likesToggleTittle;

  private LikesToggleWidgetViewHolderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LikesMenuToggleBinding likesToggleSwitcher,
      @NonNull AppCompatTextView likesToggleTittle) {
    this.rootView = rootView;
    this.likesToggleSwitcher = likesToggleSwitcher;
    this.likesToggleTittle = likesToggleTittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikesToggleWidgetViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikesToggleWidgetViewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.likes_toggle_widget_view_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikesToggleWidgetViewHolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Fetched as a plain View because the nested binding's bind does the typed cast to
      // MenuSwitch.
      View likesToggleSwitcher = ViewBindings.findChildViewById(rootView, R.id.likesToggleSwitcher);
      if (likesToggleSwitcher == null) {
        id = R.id.likesToggleSwitcher;
        break missingId;
      }
      // The nested bind runs before the title lookup, so a switch of the wrong type throws
      // ClassCastException even when the title is also missing. A missing switch is likewise
      // reported ahead of a missing title.
      LikesMenuToggleBinding binding_likesToggleSwitcher = LikesMenuToggleBinding.bind(likesToggleSwitcher);
      AppCompatTextView likesToggleTittle = ViewBindings.findChildViewById(rootView, R.id.likesToggleTittle);
      if (likesToggleTittle == null) {
        id = R.id.likesToggleTittle;
        break missingId;
      }
      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new LikesToggleWidgetViewHolderLayoutBinding((LinearLayout) rootView,
          binding_likesToggleSwitcher, likesToggleTittle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
