/*
 * Wraps a bottom-sheet row layout holding an image and a text. `inflate` builds it from the layout
 * resource and passes the root to `bind`. `bind` looks up both children by ID, throwing with the
 * resource name of the first one absent, and stores them in final fields.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemBottomsheetBinding implements ViewBinding {
  /**
   * Returned by `getRoot` typed as `LinearLayout`. The cast in `bind` runs after both lookups, so
   * a root of another class throws `ClassCastException` only then.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomsheetImageView;

  @NonNull
  public final AppCompatTextView bottomsheetText;

  private ItemBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomsheetImageView, @NonNull AppCompatTextView bottomsheetText) {
    this.rootView = rootView;
    this.bottomsheetImageView = bottomsheetImageView;
    this.bottomsheetText = bottomsheetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so `bind` receives the row root rather than the parent that an
    // attached inflate would return.
    View root = inflater.inflate(R.layout.item_bottomsheet, parent, false);
    // A true `attachToParent` requires a non-null parent for this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomsheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run image then text; if both are absent, only `bottomsheetImageView` is reported.
      id = R.id.bottomsheetImageView;
      ImageView bottomsheetImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetImageView == null) {
        break missingId;
      }

      id = R.id.bottomsheetText;
      AppCompatTextView bottomsheetText = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetText == null) {
        break missingId;
      }

      return new ItemBottomsheetBinding((LinearLayout) rootView, bottomsheetImageView,
          bottomsheetText);
    }
    // Converts the ID of the failed lookup into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
